package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's Command: what a command runs; the result counts its successes. */
@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
