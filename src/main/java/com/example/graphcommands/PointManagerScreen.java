/*
 * Builds an in-game editor for saved points. It shows a paged list of the points that
 * ClientCommandHandler keeps for one of three dimensions and the current server id. A right-hand
 * panel holds either a settings page, one of three sub-pages, or a create or edit form. Every
 * change of view goes through resetState and then method_25426, which rebuilds the list and the
 * top buttons; a setup method then adds its panel widgets and sets its own mode flag. Edits copy
 * the dimension's list, replace or add a Point record, store it with setPointsForDimension and
 * write it with savePointsToFile, and method_25394 draws the panel, labels and titles from the
 * mode flags before the widgets.
 */
package com.example.graphcommands;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_7919;

import org.joml.Matrix3x2fStack;

/**
 * Keeps all view state in mutable fields. The flags isSettingsMenu, isCompassSettingsMenu,
 * isPointSettingsMenu, isOutlineSettingsMenu and isCreatingNewPoint, together with a non-negative
 * selectedPointIndex, decide which panel background, title and labels method_25394 draws, and
 * resetState clears all of them together.
 */
public class PointManagerScreen extends class_437 {
    /**
     * Stays null until the first method_25426, which fills it from field_22787.field_1687 when
     * that is set; the three dimension buttons replace it later.
     */
    private class_5321<class_1937> selectedDimension;
    /**
     * Points for selectedDimension whose serverId equals the current server id, in stored order;
     * row, page and button indexes all count into this list.
     */
    private List<ClientCommandHandler.Point> points;
    /**
     * Index into points of the point being edited, or -1 when no edit form is open; method_25394
     * shows the edit title and labels only when it is 0 or more.
     */
    private int selectedPointIndex = -1;
    private class_342 nameField;
    /**
     * Combined coordinate field; its listener splits the text and copies three parts into xField,
     * yField and zField.
     */
    private class_342 xyzField;
    private class_342 xField;
    private class_342 yField;
    private class_342 zField;
    private class_357 transparencySlider;
    /**
     * Value of the point's own transparency slider, read by the save and create actions; it is set
     * from the point on edit and to 1.0 on create.
     */
    private float transparencyValue;
    private class_4185 colorButton;
    private class_4185 iconButton;
    private int currentColorIndex = 0;
    /**
     * Position in ClientCommandHandler.ICONS shown by iconButton; the arrow buttons move it with
     * wraparound.
     */
    private int currentIconIndex = 0;
    /**
     * Each setup method clears these flags, through resetState or directly, before setting its own
     * one, and method_25394 checks them in a fixed order to pick the panel.
     */
    private boolean isCreatingNewPoint = false;
    private boolean isSettingsMenu = false;
    private boolean isCompassSettingsMenu = false;
    private boolean isPointSettingsMenu = false;
    private boolean isOutlineSettingsMenu = false;
    /**
     * Zero-based page; the dimension buttons set it back to 0, and the previous and next buttons
     * step it by one.
     */
    private int currentPage = 0;
    /**
     * Rows per page, recomputed on every method_25426 from the window height and never below 1.
     */
    private int pointsPerPage;
    /**
     * Widgets of the settings pages and the edit form are recorded here so resetState can remove
     * them from method_25396() and then empty these lists.
     */
    private List<class_339> settingsWidgets = new ArrayList<>();
    private List<class_339> editWidgets = new ArrayList<>();
    private class_4185 shareCoordsButton;
    /**
     * Time in milliseconds at which method_25394 puts back the share button's label, or -1 when no
     * reset is pending.
     */
    private long shareButtonResetTime = -1;
    /**
     * Hue from 0 to 1 set by the hue slider; a hue of 0 is saved with saturation 0, so it gives a
     * grey at currentBrightness instead of red.
     */
    private float currentHue = 0.0f;
    private float currentBrightness = 1.0f;
    /**
     * Kept as fields so the brightness slider's callback can make hueSlider rebuild its coloured
     * label through forceUpdate.
     */
    private PublicSlider hueSlider;
    private PublicSlider brightnessSlider;
    private class_342 customIconField;
    /**
     * True when the text typed in customIconField, not ICONS[currentIconIndex], is the icon to
     * save; updateIconWidgetVisibility sets the flags of the field and of iconButton from this
     * value.
     */
    private boolean isCustomIconMode = false;

    /**
     * Prepares the config directory and loads settings before any widget reads them; leaving
     * selectedDimension null makes the first method_25426 pick the dimension of
     * field_22787.field_1687.
     */
    public PointManagerScreen() {
        super(class_2561.method_43471("screen.graphcommands.point_manager.title"));
        ClientCommandHandler.ensureConfigDirectoryExists();
        ClientCommandHandler.loadSettings();
        this.selectedDimension = null;
    }

    /**
     * Reloads the file for selectedDimension and the current server id, then keeps only points
     * whose serverId equals that id, so points with a null serverId or another server's id are
     * never listed. When field_22787 or its field_1687 is null, the list becomes empty and a
     * message is sent to field_1724 if that exists.
     */
    private void updatePointsList() {
        if (this.field_22787 == null || this.field_22787.field_1687 == null) {
            this.points = new ArrayList<>();
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.client_or_world_unavailable"), false);
            }
            return;
        }
        String currentServerId = ClientCommandHandler.getServerId(this.field_22787);
        ClientCommandHandler.loadPointsFromFile(this.selectedDimension, currentServerId);
        List<ClientCommandHandler.Point> allPoints = ClientCommandHandler.getPointsForDimension(this.selectedDimension);
        this.points = allPoints.stream()
                .filter(point -> point.serverId() != null && point.serverId().equals(currentServerId))
                .toList();
        // A selection past the end of the new list is dropped back to -1; for example, index 5 is
        // dropped when only 3 points remain.
        if (this.selectedPointIndex >= this.points.size()) {
            this.selectedPointIndex = -1;
        }
    }

    /**
     * Returns to plain list view: clears every mode flag and the selection, then removes each
     * widget recorded in settingsWidgets and editWidgets from method_25396() and empties both
     * lists. Widgets that were added without being recorded, such as the icon arrow buttons and
     * the outline page's back button, are not touched here.
     */
    private void resetState() {
        this.isSettingsMenu = false;
        this.isCompassSettingsMenu = false;
        this.isPointSettingsMenu = false;
        this.isOutlineSettingsMenu = false;
        this.isCreatingNewPoint = false;
        this.selectedPointIndex = -1;
        for (var widget : new ArrayList<>(settingsWidgets)) {
            this.method_25396().remove(widget);
        }
        this.settingsWidgets.clear();
        for (var widget : new ArrayList<>(editWidgets)) {
            this.method_25396().remove(widget);
        }
        this.editWidgets.clear();
    }

    /**
     * Rebuilds the base layout each time it runs: dimension buttons, the three action buttons, one
     * row per point on the current page, pagination and the share button. Nearly every button here
     * ends by calling it again, so the layout comes only from the fields, and the setup methods
     * call it before adding their panel widgets.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // method_37067 runs before any widget is added, and resetState clears the mode flags, so a
        // caller that wants a panel must build that panel after this method returns.
        method_37067();
        resetState();
        if (selectedDimension == null) {
            // Uses the world's dimension key when field_1687 exists, otherwise field_25179. Points
            // are only loaded here on this first pass; later loads come from the buttons that
            // change the dimension or the data.
            selectedDimension = field_22787 != null && field_22787.field_1687 != null ? field_22787.field_1687.method_27983() : class_1937.field_25179;
            updatePointsList();
        }
        // Rows of 25 pixels fill the height left after 110 pixels at the top and 40 at the bottom.
        // A height of 480 gives 330 / 25 = 13 rows, and any height of 174 or less still gives 1.
        int screenHeight = this.field_22787.method_22683().method_4502();
        int availableHeight = screenHeight - 110 - 40;
        int buttonHeightWithSpacing = 25;
        pointsPerPage = Math.max(1, availableHeight / buttonHeightWithSpacing);
        int y = 30;
        int buttonWidth = 100;
        int buttonHeight = 20;
        // The three dimension buttons sit at half the width minus 150, minus 50 and plus 50, each
        // 100 wide. The flag set after method_46431 is false only on the button of the dimension
        // already shown. Each click clears the state, switches dimension, goes back to page 0,
        // reloads the points and rebuilds.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.dimension.overworld"),
                button -> {
                    resetState();
                    selectedDimension = class_1937.field_25179;
                    currentPage = 0;
                    updatePointsList();
                    this.method_25426();
                }).method_46434(this.field_22789 / 2 - 150, y, buttonWidth, buttonHeight).method_46431()).field_22763 = selectedDimension != class_1937.field_25179;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.dimension.nether"),
                button -> {
                    resetState();
                    selectedDimension = class_1937.field_25180;
                    currentPage = 0;
                    updatePointsList();
                    this.method_25426();
                }).method_46434(this.field_22789 / 2 - 50, y, buttonWidth, buttonHeight).method_46431()).field_22763 = selectedDimension != class_1937.field_25180;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.dimension.end"),
                button -> {
                    resetState();
                    selectedDimension = class_1937.field_25181;
                    currentPage = 0;
                    updatePointsList();
                    this.method_25426();
                }).method_46434(this.field_22789 / 2 + 50, y, buttonWidth, buttonHeight).method_46431()).field_22763 = selectedDimension != class_1937.field_25181;
        y += 30;
        int buttonY = y;
        int actionButtonWidth = 99;
        int gap = 6;
        // Action buttons are 99 wide with a 6 pixel gap, so they start at x 20, 125 and 230.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.create_point"),
                button -> {
                    // The rebuild must come first because method_25426 clears the flags;
                    // setupCreateForm then sets isCreatingNewPoint and adds its widgets on top.
                    resetState();
                    this.method_25426();
                    setupCreateForm();
                }).method_46434(20, buttonY, actionButtonWidth, buttonHeight).method_46431());
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.settings"),
                button -> {
                    resetState();
                    this.method_25426();
                    setupSettingsMenu();
                }).method_46434(20 + actionButtonWidth + gap, buttonY, actionButtonWidth, buttonHeight).method_46431());
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.delete_all"),
                button -> {
                    resetState();
                    // Empties the dimension's list as returned, stores it back and writes the
                    // file, using "unknown" as the server id when field_22787 is null; a message
                    // follows if field_1724 exists.
                    List<ClientCommandHandler.Point> pointsInDimension = ClientCommandHandler.getPointsForDimension(selectedDimension);
                    pointsInDimension.clear();
                    ClientCommandHandler.setPointsForDimension(selectedDimension, pointsInDimension);
                    ClientCommandHandler.savePointsToFile(selectedDimension, field_22787 != null ? ClientCommandHandler.getServerId(field_22787) : "unknown");
                    updatePointsList();
                    this.method_25426();
                    if (field_22787 != null && field_22787.field_1724 != null)
                        field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.all_points_deleted"), false);
                }).method_46434(20 + (actionButtonWidth + gap) * 2, buttonY, actionButtonWidth, buttonHeight).method_46431());
        y += 30;
        // Rows cover points from startIndex up to, not including, endIndex. With 13 per page and
        // 20 points, page 1 shows indexes 13 to 19.
        int startIndex = currentPage * pointsPerPage;
        int endIndex = Math.min(startIndex + pointsPerPage, points.size());
        int totalWidth = 309;
        int buttonSpacing = 3;
        int deleteButtonWidth = 55;
        int toggleButtonWidth = 20;
        // Each row is 309 pixels: 309 - 55 - 20 - 2 * 3 = 228 for the point button, then the
        // toggle at x 251 and the delete button at x 274.
        int pointButtonWidth = totalWidth - deleteButtonWidth - toggleButtonWidth - (buttonSpacing * 2);
        for (int i = startIndex; i < endIndex; i++) {
            ClientCommandHandler.Point point = points.get(i);
            // The loop index is copied into an effectively final local so the lambdas below
            // capture this row's own position.
            int index = i;
            // A stored icon of "default" is drawn as ♦, and any other icon text is drawn as it is,
            // in front of the name and coordinates, all in the point's colour.
            String iconToRender = point.icon().equals("default") ? "♦" : point.icon();
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470(iconToRender + " " + point.name() + " (" + point.x() + ", " + point.y() + ", " + point.z() + ")")
                            .method_27694(style -> style.method_36139(point.color())),
                    button -> {
                        // Opens the edit form for this row's point after the base rebuild, passing
                        // the row's index in the filtered list.
                        resetState();
                        this.method_25426();
                        setupEditForm(point, index);
                    }).method_46434(20, y, pointButtonWidth, buttonHeight).method_46431());
            // █ marks a visible point and ☐ a hidden one.
            String toggleText = point.visible() ? "█" : "☐";
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470(toggleText),
                    button -> {
                        // Works on a copy of the dimension list and replaces the record at index
                        // with one that differs only in visible, then stores, saves, reloads and
                        // rebuilds.
                        List<ClientCommandHandler.Point> currentPoints = new ArrayList<>(ClientCommandHandler.getPointsForDimension(selectedDimension));
                        ClientCommandHandler.Point p = currentPoints.get(index);
                        ClientCommandHandler.Point updatedPoint = new ClientCommandHandler.Point(
                                p.x(), p.y(), p.z(), p.color(), p.name(), p.transparency(), p.serverId(), !p.visible(), p.icon(), p.lastTransparency()
                        );
                        currentPoints.set(index, updatedPoint);
                        ClientCommandHandler.setPointsForDimension(selectedDimension, currentPoints);
                        ClientCommandHandler.savePointsToFile(selectedDimension, field_22787 != null ? ClientCommandHandler.getServerId(field_22787) : "unknown");
                        updatePointsList();
                        this.method_25426();
                    }).method_46434(20 + pointButtonWidth + buttonSpacing, y, toggleButtonWidth, buttonHeight).method_46431());
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("screen.graphcommands.button.delete"),
                    button -> {
                        resetState();
                        // Because of the bounds check, a click whose index no longer fits the
                        // dimension list changes nothing and skips the rebuild.
                        List<ClientCommandHandler.Point> pointsInDimension = new ArrayList<>(ClientCommandHandler.getPointsForDimension(selectedDimension));
                        if (index >= 0 && index < pointsInDimension.size()) {
                            pointsInDimension.remove(index);
                            ClientCommandHandler.setPointsForDimension(selectedDimension, pointsInDimension);
                            ClientCommandHandler.savePointsToFile(selectedDimension, field_22787 != null ? ClientCommandHandler.getServerId(field_22787) : "unknown");
                            updatePointsList();
                            this.method_25426();
                        }
                    }).method_46434(20 + pointButtonWidth + buttonSpacing + toggleButtonWidth + buttonSpacing, y, deleteButtonWidth, buttonHeight).method_46431());
            y += 25;
        }
        // Pages are rounded up: 27 points at 13 per page give 3 pages, so next is enabled on pages
        // 0 and 1. With no points totalPages is 0, and both pagination buttons get a false flag.
        int totalPages = (int) Math.ceil((double) points.size() / pointsPerPage);
        // Pagination sits 30 pixels above the bottom edge, with previous at x 20 and next at x
        // 170, leaving room for the page text drawn at x 130.
        int paginationY = this.field_22790 - 30;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.previous"),
                button -> {
                    resetState();
                    currentPage--;
                    this.method_25426();
                }).method_46434(20, paginationY, 100, buttonHeight).method_46431()).field_22763 = currentPage > 0;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.next"),
                button -> {
                    resetState();
                    currentPage++;
                    this.method_25426();
                }).method_46434(170, paginationY, 100, buttonHeight).method_46431()).field_22763 = currentPage < totalPages - 1;
        int shareButtonWidth = 150;
        // The share button is right-aligned with a 20 pixel margin; on a width of 854 it starts at
        // 854 - 150 - 20 = 684.
        int shareButtonX = this.field_22789 - shareButtonWidth - 20;
        int shareButtonY = paginationY;
        shareCoordsButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.share_coords"),
                button -> {
                    if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                        // The block position from method_24515 is joined with spaces, for example
                        // "100 64 -200", and handed to method_1455. On success the label changes
                        // and a reset 3000 ms later is scheduled, which method_25394 carries out.
                        class_2338 pos = this.field_22787.field_1724.method_24515();
                        int share_x = pos.method_10263();
                        int share_y = pos.method_10264();
                        int share_z = pos.method_10260();
                        String coords = share_x + " " + share_y + " " + share_z;
                        try {
                            class_310.method_1551().field_1774.method_1455(coords);
                            button.method_25355(class_2561.method_43471("screen.graphcommands.message.coords_copied"));
                            shareButtonResetTime = System.currentTimeMillis() + 3000;
                        } catch (Exception e) {
                            if (this.field_22787 != null && this.field_22787.field_1724 != null)
                                this.field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.clipboard_error"), false);
                        }
                    } else {
                        if (this.field_22787 != null && this.field_22787.field_1724 != null) this.field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.only_for_players"), false);
                    }
                })
                .method_46434(shareButtonX, shareButtonY, shareButtonWidth, buttonHeight)
                .method_46431();
        this.method_37063(shareCoordsButton);
    }

    /**
     * Settings page: eight widgets stacked 25 pixels apart from y 85 in a 150 pixel column that
     * starts 170 pixels from the right edge. Each toggle flips one ClientCommandHandler setting
     * and relabels itself from the new value without a rebuild, and three more buttons open the
     * compass, point and outline pages. isSettingsMenu is set last because the method_25426 at the
     * start clears it.
     */
    private void setupSettingsMenu() {
        resetState(); this.method_25426(); settingsWidgets.clear(); editWidgets.clear();
        int y = 85; int fieldWidth = 150; int fieldX = this.field_22789 - 170;
        // The key ends in "off" while pointsEnabled is true and in "on" while it is false, the
        // reverse of the other toggles, whose keys end in "on" when their setting is on.
        class_4185 visibilityButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.visibility." + (ClientCommandHandler.pointsEnabled ? "off" : "on")),
                button -> { ClientCommandHandler.setPointsEnabled(!ClientCommandHandler.pointsEnabled); button.method_25355(class_2561.method_43471("screen.graphcommands.button.visibility." + (ClientCommandHandler.pointsEnabled ? "off" : "on"))); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(visibilityButton); settingsWidgets.add(visibilityButton); y += 25;
        class_4185 bracketsButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.format." + (ClientCommandHandler.areBracketsEnabled() ? "on" : "off")),
                button -> { ClientCommandHandler.setBracketsEnabled(!ClientCommandHandler.areBracketsEnabled()); button.method_25355(class_2561.method_43471("screen.graphcommands.button.format." + (ClientCommandHandler.areBracketsEnabled() ? "on" : "off"))); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("screen.graphcommands.tooltip.format"))).method_46431();
        this.method_37063(bracketsButton); settingsWidgets.add(bracketsButton); y += 25;
        class_4185 shortDistButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.short_distance." + (ClientCommandHandler.isShortDistanceEnabled() ? "on" : "off")),
                button -> { ClientCommandHandler.setShortDistanceEnabled(!ClientCommandHandler.isShortDistanceEnabled()); button.method_25355(class_2561.method_43471("screen.graphcommands.button.short_distance." + (ClientCommandHandler.isShortDistanceEnabled() ? "on" : "off"))); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("screen.graphcommands.tooltip.short_distance"))).method_46431();
        this.method_37063(shortDistButton); settingsWidgets.add(shortDistButton); y += 25;
        // Shows "precise" or "subpixel" depending on isPreciseRenderingEnabled.
        class_4185 preciseRenderingButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.display_precision." + (ClientCommandHandler.isPreciseRenderingEnabled() ? "precise" : "subpixel")),
                button -> { ClientCommandHandler.setPreciseRenderingEnabled(!ClientCommandHandler.isPreciseRenderingEnabled()); button.method_25355(class_2561.method_43471("screen.graphcommands.button.display_precision." + (ClientCommandHandler.isPreciseRenderingEnabled() ? "precise" : "subpixel"))); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("screen.graphcommands.tooltip.display_precision"))).method_46431();
        this.method_37063(preciseRenderingButton); settingsWidgets.add(preciseRenderingButton); y += 25;
        class_4185 compassModeButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.compass_mode." + (ClientCommandHandler.isCompassModeEnabled() ? "on" : "off")),
                button -> { ClientCommandHandler.setCompassModeEnabled(!ClientCommandHandler.isCompassModeEnabled()); button.method_25355(class_2561.method_43471("screen.graphcommands.button.compass_mode." + (ClientCommandHandler.isCompassModeEnabled() ? "on" : "off"))); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("screen.graphcommands.button.compass_mode.tooltip"))).method_46431();
        this.method_37063(compassModeButton); settingsWidgets.add(compassModeButton); y += 25;
        class_4185 compassSettingsButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.compass_settings"),
                button -> { resetState(); this.method_25426(); setupCompassSettingsMenu(); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(compassSettingsButton); settingsWidgets.add(compassSettingsButton); y += 25;
        class_4185 pointSettingsButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.point_settings"),
                button -> { resetState(); this.method_25426(); setupPointSettingsMenu(); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(pointSettingsButton); settingsWidgets.add(pointSettingsButton); y += 25;
        // Calls setupOutlineSettingsMenu directly; that method does its own resetState and
        // rebuild.
        class_4185 outlineSettingsBtn = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.outline_settings"),
                button -> { setupOutlineSettingsMenu(); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(outlineSettingsBtn); settingsWidgets.add(outlineSettingsBtn);
        isSettingsMenu = true;
    }

    /**
     * Outline page: two toggles and a transparency slider that write to ClientCommandHandler as
     * they change, then a back button that goes through setupSettingsMenu, which rebuilds from
     * scratch.
     */
    private void setupOutlineSettingsMenu() {
        resetState(); this.method_25426(); settingsWidgets.clear();
        int y = 85; int fieldWidth = 150; int fieldX = this.field_22789 - 170;
        class_4185 textOutlineButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.text_outline." + (ClientCommandHandler.isTextOutlineEnabled() ? "on" : "off")),
                button -> { ClientCommandHandler.setTextOutlineEnabled(!ClientCommandHandler.isTextOutlineEnabled()); button.method_25355(class_2561.method_43471("screen.graphcommands.button.text_outline." + (ClientCommandHandler.isTextOutlineEnabled() ? "on" : "off"))); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(textOutlineButton); settingsWidgets.add(textOutlineButton); y += 25;
        class_4185 highQualityOutlineButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.outline_quality." + (ClientCommandHandler.isHighQualityOutlineEnabled() ? "high" : "low")),
                button -> { ClientCommandHandler.setHighQualityOutlineEnabled(!ClientCommandHandler.isHighQualityOutlineEnabled()); button.method_25355(class_2561.method_43471("screen.graphcommands.button.outline_quality." + (ClientCommandHandler.isHighQualityOutlineEnabled() ? "high" : "low"))); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(highQualityOutlineButton); settingsWidgets.add(highQualityOutlineButton); y += 25;
        // The slider position is the stored transparency itself, from 0 to 1. The label shows it
        // as a whole percent but never below 1, so a value of 0.004 is labelled 1% while 0.004 is
        // what gets stored.
        class_357 outlineAlphaSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(ClientCommandHandler.getOutlineTransparency() * 100) + "%"), ClientCommandHandler.getOutlineTransparency()) {
            @Override
            protected void method_25346() { this.method_25355(class_2561.method_43470((int) Math.max(1.0, this.field_22753 * 100) + "%")); }
            @Override
            protected void method_25344() { ClientCommandHandler.setOutlineTransparency((float) this.field_22753); }
        };
        this.method_37063(outlineAlphaSlider); settingsWidgets.add(outlineAlphaSlider); y += 25;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.back"), b -> setupSettingsMenu()).method_46434(fieldX, y, fieldWidth, 20).method_46431());
        isOutlineSettingsMenu = true;
    }
    
    /**
     * Point page: five sliders for global transparency, text size, icon size and far and near fade
     * distance. Each maps its 0 to 1 position to a setting and writes it to ClientCommandHandler
     * on change, followed by a back button to the settings page.
     */
    private void setupPointSettingsMenu() {
        resetState(); this.method_25426(); settingsWidgets.clear(); editWidgets.clear();
        int y = 85; int fieldWidth = 150; int fieldX = this.field_22789 - 170;
        class_357 globalTransparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(ClientCommandHandler.getGlobalTransparency() * 100) + "%"), ClientCommandHandler.getGlobalTransparency()) {
            // Position and stored value are the same number; the label is the truncated percent,
            // so 0.756 shows 75%.
            @Override protected void method_25346() { this.method_25355(class_2561.method_43470((int)(this.field_22753 * 100) + "%")); }
            @Override protected void method_25344() { ClientCommandHandler.setGlobalTransparency((float)this.field_22753); }
        };
        this.method_37063(globalTransparencySlider); settingsWidgets.add(globalTransparencySlider); y += 25;
        float textScale = ClientCommandHandler.getTextScale();
        // Scales run from 0.5 to 1.0. The position is (scale - 0.5) / 0.5, so 0.75 starts at 0.5,
        // and the callbacks map back with 0.5 + position * 0.5.
        float textSliderValue = (textScale - 0.5f) / 0.5f;
        class_357 textScaleSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(textScale * 100) + "%"), textSliderValue) {
            @Override protected void method_25346() {
                float scale = (float) (0.5 + this.field_22753 * 0.5);
                this.method_25355(class_2561.method_43470((int)(scale * 100) + "%"));
            }
            @Override protected void method_25344() {
                float newScale = (float) (0.5 + this.field_22753 * 0.5);
                ClientCommandHandler.setTextScale(newScale);
            }
        };
        this.method_37063(textScaleSlider); settingsWidgets.add(textScaleSlider); y += 25;
        float iconScale = ClientCommandHandler.getIconScale();
        float iconSliderValue = (iconScale - 0.5f) / 0.5f;
        class_357 iconScaleSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(iconScale * 100) + "%"), iconSliderValue) {
            @Override protected void method_25346() {
                float scale = (float) (0.5 + this.field_22753 * 0.5);
                this.method_25355(class_2561.method_43470((int)(scale * 100) + "%"));
            }
            @Override protected void method_25344() {
                float newScale = (float) (0.5 + this.field_22753 * 0.5);
                ClientCommandHandler.setIconScale(newScale);
            }
        };
        this.method_37063(iconScaleSlider); settingsWidgets.add(iconScaleSlider); y += 25;
        float farFadeDistance = ClientCommandHandler.getFarFadeDistance();
        // Far fade covers 0 to 1000 blocks, with position = distance / 1000. Anything under 50
        // becomes 0 and is shown as Disabled, so position 0.04 gives 40 and then 0, while 0.35
        // gives 350 blocks.
        float farFadeSliderValue = farFadeDistance / 1000.0f;
        class_357 farFadeSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470(farFadeDistance == 0 ? "Disabled" : (int)farFadeDistance + " blocks"), farFadeSliderValue) {
            @Override protected void method_25346() {
                int distance = (int) (this.field_22753 * 1000);
                if (distance < 50) {
                    distance = 0;
                }
                this.method_25355(class_2561.method_43470(distance == 0 ? "Disabled" : distance + " blocks"));
            }
            @Override protected void method_25344() {
                int distance = (int) (this.field_22753 * 1000);
                if (distance < 50) {
                    distance = 0;
                }
                ClientCommandHandler.setFarFadeDistance(distance);
            }
        };
        this.method_37063(farFadeSlider); settingsWidgets.add(farFadeSlider); y += 25;
        float nearFadeDistance = ClientCommandHandler.getNearFadeDistance();
        // Near fade covers 3 to 15 whole blocks. The position is (distance - 3) / 12 and maps back
        // as 3 + (int)(position * 12), so 0.5 gives 9 and only the far end reaches 15.
        float nearFadeSliderValue = (nearFadeDistance - 3.0f) / 12.0f;
        class_357 nearFadeSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)nearFadeDistance + " blocks"), nearFadeSliderValue) {
            @Override protected void method_25346() {
                int distance = 3 + (int) (this.field_22753 * 12);
                this.method_25355(class_2561.method_43470(distance + " blocks"));
            }
            @Override protected void method_25344() {
                int distance = 3 + (int) (this.field_22753 * 12);
                ClientCommandHandler.setNearFadeDistance(distance);
            }
        };
        this.method_37063(nearFadeSlider); settingsWidgets.add(nearFadeSlider); y += 25;
        class_4185 backButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.back"),
                button -> { resetState(); this.method_25426(); setupSettingsMenu(); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(backButton); settingsWidgets.add(backButton);
        isPointSettingsMenu = true;
    }

    /**
     * Compass page: four sliders for animation duration, bar and point transparency and bar
     * height, each saved through ClientCommandHandler as it moves, then a back button to the
     * settings page.
     */
    private void setupCompassSettingsMenu() {
        resetState(); this.method_25426(); settingsWidgets.clear(); editWidgets.clear();
        int y = 85; int fieldWidth = 150; int fieldX = this.field_22789 - 170;
        float animationDuration = ClientCommandHandler.getCompassAnimationDuration();
        // Duration spans 50 to 500 with position (duration - 50) / 450, and the callbacks round
        // down to a multiple of 50. Position 0.3 gives 50 + 135 = 185 and then 150; only the far
        // end reaches 500.
        float durationSliderValue = (animationDuration - 50.0f) / 450.0f;
        class_357 durationSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470("" + (int) animationDuration), durationSliderValue) {
            @Override protected void method_25346() {
                int duration = 50 + (int) (this.field_22753 * 450);
                duration = (duration / 50) * 50;
                this.method_25355(class_2561.method_43470("" + duration));
            }
            @Override protected void method_25344() {
                int duration = 50 + (int) (this.field_22753 * 450);
                duration = (duration / 50) * 50;
                ClientCommandHandler.setCompassAnimationDuration(duration);
            }
        };
        this.method_37063(durationSlider); settingsWidgets.add(durationSlider); y += 25;
        float barTransparency = ClientCommandHandler.getCompassBarTransparency();
        // Both transparencies use 0.5 to 1.0, mapped like the size sliders; position 0.2 gives
        // 0.6, shown as 60%.
        float barTransparencySliderValue = (barTransparency - 0.5f) / 0.5f;
        class_357 barTransparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(barTransparency * 100) + "%"), barTransparencySliderValue) {
            @Override protected void method_25346() {
                float transparency = (float) (0.5 + this.field_22753 * 0.5);
                this.method_25355(class_2561.method_43470((int)(transparency * 100) + "%"));
            }
            @Override protected void method_25344() {
                float transparency = (float) (0.5 + this.field_22753 * 0.5);
                ClientCommandHandler.setCompassBarTransparency(transparency);
            }
        };
        this.method_37063(barTransparencySlider); settingsWidgets.add(barTransparencySlider); y += 25;
        float pointsTransparency = ClientCommandHandler.getCompassPointsTransparency();
        float pointsTransparencySliderValue = (pointsTransparency - 0.5f) / 0.5f;
        class_357 pointsTransparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(pointsTransparency * 100) + "%"), pointsTransparencySliderValue) {
            @Override protected void method_25346() {
                float transparency = (float) (0.5 + this.field_22753 * 0.5);
                this.method_25355(class_2561.method_43470((int)(transparency * 100) + "%"));
            }
            @Override protected void method_25344() {
                float transparency = (float) (0.5 + this.field_22753 * 0.5);
                ClientCommandHandler.setCompassPointsTransparency(transparency);
            }
        };
        this.method_37063(pointsTransparencySlider); settingsWidgets.add(pointsTransparencySlider); y += 25;
        float barHeight = ClientCommandHandler.getCompassBarHeight();
        // Bar height spans 2 to 5 with position (height - 2) / 3. The label truncates to a whole
        // number while the stored value keeps the fraction, so position 0.5 shows 3 but stores
        // 3.5.
        float barHeightSliderValue = (barHeight - 2.0f) / 3.0f;
        class_357 barHeightSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470("" + (int) barHeight), barHeightSliderValue) {
            @Override protected void method_25346() {
                int height = 2 + (int) (this.field_22753 * 3);
                this.method_25355(class_2561.method_43470("" + height));
            }
            @Override protected void method_25344() {
                float height = 2.0f + (float) (this.field_22753 * 3);
                ClientCommandHandler.setCompassBarHeight(height);
            }
        };
        this.method_37063(barHeightSlider); settingsWidgets.add(barHeightSlider); y += 25;
        class_4185 backButton = class_4185.method_46430(
                class_2561.method_43471("screen.graphcommands.button.back"),
                button -> { resetState(); this.method_25426(); setupSettingsMenu(); })
                .method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(backButton); settingsWidgets.add(backButton);
        isCompassSettingsMenu = true;
    }
    

    /**
     * Edit form for one listed point. Fields are filled from the record, the colour is split into
     * hue and brightness for two sliders, and the icon is either a stepped entry of
     * ClientCommandHandler.ICONS or free text. Saving builds a new Point from the fields and
     * writes it at index in a copy of the dimension list. selectedPointIndex is set last, after
     * resetState and method_25426 have cleared it, so that method_25394 shows the edit title and
     * labels.
     */
    private void setupEditForm(ClientCommandHandler.Point point, int index) {
        isCreatingNewPoint = false; resetState(); this.method_25426(); settingsWidgets.clear(); editWidgets.clear();
        int y = 85; int fieldWidth = 150; int fieldX = this.field_22789 - 170;
        // Widgets go down the same column as the labels method_25394 draws, 25 pixels apart from y
        // 85: name, combined coordinates, x, y, z and transparency, then brightness beside the
        // icon chooser, then hue and the save button.
        nameField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43470(point.name()));
        nameField.method_1852(point.name());
        this.method_37063(nameField); editWidgets.add(nameField); y += 25;
        xyzField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43471("screen.graphcommands.label.xyz_placeholder"));
        xyzField.method_1852(point.x() + " " + point.y() + " " + point.z());
        // Typing "10 64 -5" fills the three single fields; extra spaces are absorbed by trim and
        // the \s+ split. Any other number of parts leaves the fields as they are, and since the
        // parts are written as text, nothing is parsed here.
        xyzField.method_1863(text -> {
            String[] parts = text.trim().split("\\s+");
            if (parts.length == 3) {
                try {
                    if (xField != null) xField.method_1852(parts[0]);
                    if (yField != null) yField.method_1852(parts[1]);
                    if (zField != null) zField.method_1852(parts[2]);
                } catch (Exception ignored) {}
            }
        });
        this.method_37063(xyzField); editWidgets.add(xyzField); y += 25;
        xField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43470(String.valueOf(point.x())));
        xField.method_1852(String.valueOf(point.x()));
        this.method_37063(xField); editWidgets.add(xField); y += 25;
        yField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43470(String.valueOf(point.y())));
        yField.method_1852(String.valueOf(point.y()));
        this.method_37063(yField); editWidgets.add(yField); y += 25;
        zField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43470(String.valueOf(point.z())));
        zField.method_1852(String.valueOf(point.z()));
        this.method_37063(zField); editWidgets.add(zField); y += 25;
        // Also serves as the slider's start position, so the stored transparency is used directly
        // as a 0 to 1 value.
        transparencyValue = point.transparency();
        transparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(transparencyValue * 100) + "%"), transparencyValue) {
            @Override protected void method_25346() { this.method_25355(class_2561.method_43470((int)(this.field_22753 * 100) + "%")); }
            @Override protected void method_25344() { transparencyValue = (float) this.field_22753; }
        };
        this.method_37063(transparencySlider); editWidgets.add(transparencySlider); y += 25;

        float[] hsb = new float[3];
        // The packed colour is split into its three bytes with shifts and masks before conversion;
        // for example, 0x3366CC splits into 0x33, 0x66 and 0xCC.
        Color.RGBtoHSB((point.color() >> 16) & 0xFF, (point.color() >> 8) & 0xFF, point.color() & 0xFF, hsb);
        // The saturation from the conversion is not kept; the save rule below decides it from the
        // hue alone.
        currentHue = hsb[0];
        currentBrightness = hsb[2];
        // A near-grey colour has no meaningful hue, so the hue is set to 0. The save rule treats
        // hue 0 as saturation 0, so greys stay grey after editing. Red also has hue 0, so it is
        // put at the slider's other end, hue 1, which is red too.
        if (hsb[1] < 0.01f) currentHue = 0.0f;
        else if (currentHue <= 0) currentHue = 1.0f;
        transparencyValue = point.transparency();

        int sectionGap = 4;
        // With a 150 pixel column, each half is (150 - 4) / 2 = 73 pixels. The icon half holds two
        // 10 pixel arrows and a middle slot with 2 pixel gaps: 73 - 20 - 4 = 49 pixels.
        int sectionWidth = (fieldWidth - sectionGap) / 2;
        int sideButtonWidth = 10;
        int internalGap = 2;
        int centralButtonWidth = sectionWidth - (sideButtonWidth * 2) - (internalGap * 2);

        // Moving brightness stores the new value and makes hueSlider rebuild its label, whose
        // colour depends on currentBrightness.
        brightnessSlider = new PublicSlider(fieldX, y, sectionWidth, 20, class_2561.method_43471("screen.graphcommands.label.brightness"), currentBrightness) {
            @Override protected void method_25346() { this.method_25355(class_2561.method_43471("screen.graphcommands.label.brightness")); }
            @Override protected void method_25344() {
                currentBrightness = (float) this.field_22753;
                if (PointManagerScreen.this.hueSlider != null) PointManagerScreen.this.hueSlider.forceUpdate();
            }
        };
        this.method_37063(brightnessSlider); editWidgets.add(brightnessSlider);

        int iconX = fieldX + sectionWidth + sectionGap;
        // The free-text field and iconButton share the middle slot at iconX + 12, and
        // updateIconWidgetVisibility gives the two opposite flags from isCustomIconMode.
        customIconField = new class_342(this.field_22793, iconX + sideButtonWidth + internalGap, y, centralButtonWidth, 20, class_2561.method_43470(""));
        customIconField.method_1880(16);
        this.method_37063(customIconField);
        editWidgets.add(customIconField);

        // Clicking the icon switches to free text and seeds the field with the shown icon. The
        // field is left empty when the icon is ♦, so a blank field means "default" on save, and
        // customIconField is then passed to method_25395.
        iconButton = class_4185.method_46430(class_2561.method_43470(""), b -> {
            isCustomIconMode = true;
            customIconField.method_1852(b.method_25369().getString().equals("♦") ? "" : b.method_25369().getString());
            this.method_25395(customIconField);
            updateIconWidgetVisibility();
        }).method_46434(iconX + sideButtonWidth + internalGap, y, centralButtonWidth, 20)
        .method_46436(class_7919.method_47407(class_2561.method_43471("screen.graphcommands.tooltip.icon_button")))
        .method_46431();
        this.method_37063(iconButton);
        editWidgets.add(iconButton);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
            isCustomIconMode = false;
            // Steps back with wraparound; adding ICONS.length before % keeps the result
            // non-negative, so index 0 goes to the last icon.
            currentIconIndex = (currentIconIndex - 1 + ClientCommandHandler.ICONS.length) % ClientCommandHandler.ICONS.length;
            updateIconButtonText();
            updateIconWidgetVisibility();
        }).method_46434(iconX, y, sideButtonWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> {
            isCustomIconMode = false;
            currentIconIndex = (currentIconIndex + 1) % ClientCommandHandler.ICONS.length;
            updateIconButtonText();
            updateIconWidgetVisibility();
        }).method_46434(iconX + sideButtonWidth + internalGap + centralButtonWidth + internalGap, y, sideButtonWidth, 20).method_46431());

        // An icon found in ICONS selects that entry; any other stored text, such as one typed
        // earlier, opens in free-text mode with that text in the field.
        int idx = getIconIndex(point.icon());
        if (idx != -1) {
            isCustomIconMode = false;
            currentIconIndex = idx;
        } else {
            isCustomIconMode = true;
            customIconField.method_1852(point.icon());
        }
        updateIconButtonText();
        updateIconWidgetVisibility();
        y += 25;

        hueSlider = new PublicSlider(fieldX, y, fieldWidth, 20, class_2561.method_43471("screen.graphcommands.label.color_hue"), currentHue) {
            @Override protected void method_25346() {
                // Colours the label with the colour that the current hue and brightness would
                // save, using the same saturation rule as the save action.
                float sat = (this.field_22753 <= 0) ? 0.0f : 1.0f;
                int rgb = Color.HSBtoRGB((float) this.field_22753, sat, currentBrightness) & 0xFFFFFF;
                this.method_25355(class_2561.method_43471("screen.graphcommands.label.color_hue").method_27661().method_27694(s -> s.method_36139(rgb)));
            }
            @Override protected void method_25344() { currentHue = (float) this.field_22753; }
        };
        // Called once after construction so the label starts out coloured.
        hueSlider.forceUpdate();
        this.method_37063(hueSlider); editWidgets.add(hueSlider); y += 25;
        
        class_4185 saveButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.save_changes"), b -> {
            try {
                // Hue 0 saves with saturation 0 and any other hue with full saturation; hue 0 at
                // brightness 1 gives 0xFFFFFF, and hue 1 at brightness 1 gives 0xFF0000. The &
                // 0xFFFFFF keeps only the RGB part of the int that HSBtoRGB returns.
                float sat = (currentHue <= 0) ? 0.0f : 1.0f;
                int color = Color.HSBtoRGB(currentHue, sat, currentBrightness) & 0xFFFFFF;
                // An empty free-text field saves as "default", which the list draws as ♦.
                String icon = isCustomIconMode ? (customIconField.method_1882().isEmpty() ? "default" : customIconField.method_1882()) : ClientCommandHandler.ICONS[currentIconIndex];
                String sid = field_22787 != null ? ClientCommandHandler.getServerId(field_22787) : "unknown";
                List<ClientCommandHandler.Point> list = new ArrayList<>(ClientCommandHandler.getPointsForDimension(selectedDimension));
                // A non-numeric coordinate makes parseInt throw, and the catch drops it, so
                // nothing is saved and the form stays open; an index outside the dimension list
                // also saves nothing. The saved record keeps the point's visible flag, takes the
                // current server id and sets its last value to 0.0f.
                if (index >= 0 && index < list.size()) {
                    list.set(index, new ClientCommandHandler.Point(
                            Integer.parseInt(xField.method_1882()), Integer.parseInt(yField.method_1882()), Integer.parseInt(zField.method_1882()),
                            color, nameField.method_1882(), transparencyValue, sid, point.visible(), icon, 0.0f
                    ));
                    ClientCommandHandler.setPointsForDimension(selectedDimension, list);
                    ClientCommandHandler.savePointsToFile(selectedDimension, sid);
                    resetState(); updatePointsList(); this.method_25426();
                }
            } catch (Exception ignored) {}
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(saveButton); editWidgets.add(saveButton);
        selectedPointIndex = index;
    }

    /**
     * Create form, laid out like the edit form but prefilled with the default name, the floored
     * position of field_1724 (0 0 0 without it), full transparency, brightness 1 and hue 0. It
     * does not rebuild on its own, so callers run resetState and method_25426 first. Creating
     * appends a visible point to a copy of the dimension list, saves it and returns to the list
     * view.
     */
    private void setupCreateForm() {
        isCreatingNewPoint = true; selectedPointIndex = -1;
        isSettingsMenu = false; isCompassSettingsMenu = false; isOutlineSettingsMenu = false; isPointSettingsMenu = false;
        editWidgets.clear();
        int y = 85; int fieldWidth = 150; int fieldX = this.field_22789 - 170;
        currentHue = 0.0f; currentBrightness = 1.0f; transparencyValue = 1.0f;
        String dX = "0", dY = "0", dZ = "0";
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // Coordinates are floored before the int cast so negative positions round toward
            // negative infinity: -3.5 becomes -4, where a plain cast would give -3.
            dX = String.valueOf((int) Math.floor(this.field_22787.field_1724.method_23317()));
            dY = String.valueOf((int) Math.floor(this.field_22787.field_1724.method_23318()));
            dZ = String.valueOf((int) Math.floor(this.field_22787.field_1724.method_23321()));
        }

        nameField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43471("screen.graphcommands.label.name"));
        nameField.method_1880(32);
        nameField.method_1852(class_2561.method_43471("screen.graphcommands.default_point_name").getString());
        this.method_37063(nameField); editWidgets.add(nameField); y += 25;

        xyzField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43471("screen.graphcommands.label.xyz_placeholder"));
        xyzField.method_1852(dX + " " + dY + " " + dZ);
        xyzField.method_1863(text -> {
            String[] parts = text.trim().split("\\s+");
            if (parts.length == 3) {
                try {
                    if (xField != null) xField.method_1852(parts[0]);
                    if (yField != null) yField.method_1852(parts[1]);
                    if (zField != null) zField.method_1852(parts[2]);
                } catch (Exception ignored) {}
            }
        });
        this.method_37063(xyzField); editWidgets.add(xyzField); y += 25;
        
        xField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43470(dX));
        xField.method_1852(dX); this.method_37063(xField); editWidgets.add(xField); y += 25;
        yField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43470(dY));
        yField.method_1852(dY); this.method_37063(yField); editWidgets.add(yField); y += 25;
        zField = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_43470(dZ));
        zField.method_1852(dZ); this.method_37063(zField); editWidgets.add(zField); y += 25;
        
        // Starts at 1.0, matching the transparencyValue set above.
        transparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470("100%"), 1.0) {
            @Override protected void method_25346() { this.method_25355(class_2561.method_43470((int)(this.field_22753 * 100) + "%")); }
            @Override protected void method_25344() { transparencyValue = (float) this.field_22753; }
        };
        this.method_37063(transparencySlider); editWidgets.add(transparencySlider); y += 25;

        int sectionGap = 4;
        int sectionWidth = (fieldWidth - sectionGap) / 2;
        brightnessSlider = new PublicSlider(fieldX, y, sectionWidth, 20, class_2561.method_43471("screen.graphcommands.label.brightness"), 1.0) {
            @Override protected void method_25346() { this.method_25355(class_2561.method_43471("screen.graphcommands.label.brightness")); }
            @Override protected void method_25344() {
                currentBrightness = (float) this.field_22753;
                if (PointManagerScreen.this.hueSlider != null) PointManagerScreen.this.hueSlider.forceUpdate();
            }
        };
        this.method_37063(brightnessSlider); editWidgets.add(brightnessSlider);

        int iconX = fieldX + sectionWidth + sectionGap;
        // Uses the same geometry as the edit form: 73 - 24 = 49 pixels wide at iconX + 12, with
        // the arrows at iconX and iconX + 63.
        customIconField = new class_342(this.field_22793, iconX + 12, y, sectionWidth - 24, 20, class_2561.method_43470(""));
        this.method_37063(customIconField);
        editWidgets.add(customIconField);

        // Unlike in the edit form, a click here only switches to free-text mode, and the field
        // keeps whatever text it already has.
        iconButton = class_4185.method_46430(class_2561.method_43470(""), b -> {
            isCustomIconMode = true;
            updateIconWidgetVisibility();
        }).method_46434(iconX + 12, y, sectionWidth - 24, 20).method_46431();
        this.method_37063(iconButton);
        editWidgets.add(iconButton);
        
        this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
            isCustomIconMode = false;
            currentIconIndex = (currentIconIndex - 1 + ClientCommandHandler.ICONS.length) % ClientCommandHandler.ICONS.length;
            updateIconButtonText();
            updateIconWidgetVisibility();
        }).method_46434(iconX, y, 10, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> {
            isCustomIconMode = false;
            currentIconIndex = (currentIconIndex + 1) % ClientCommandHandler.ICONS.length;
            updateIconButtonText();
            updateIconWidgetVisibility();
        }).method_46434(iconX + sectionWidth - 10, y, 10, 20).method_46431());
        
        // New points start in picker mode on the first entry of ICONS.
        isCustomIconMode = false;
        currentIconIndex = 0;
        updateIconButtonText();
        updateIconWidgetVisibility();
        y += 25;
        
        // Hue starts at 0, so a new point saves as grey at the chosen brightness (white at 1.0)
        // until the hue slider moves.
        hueSlider = new PublicSlider(fieldX, y, fieldWidth, 20, class_2561.method_43471("screen.graphcommands.label.color_hue"), 0.0) {
            @Override protected void method_25346() {
                float sat = (this.field_22753 <= 0) ? 0.0f : 1.0f;
                int rgb = Color.HSBtoRGB((float) this.field_22753, sat, currentBrightness) & 0xFFFFFF;
                this.method_25355(class_2561.method_43471("screen.graphcommands.label.color_hue").method_27661().method_27694(s -> s.method_36139(rgb)));
            }
            @Override protected void method_25344() { currentHue = (float) this.field_22753; }
        };
        hueSlider.forceUpdate();
        this.method_37063(hueSlider); editWidgets.add(hueSlider); y += 25;

        class_4185 createActionBtn = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.create_point_action"), b -> {
            try {
                // Parsing comes first, so a non-integer coordinate throws before the list is
                // touched, and the catch leaves everything unchanged.
                int nx = Integer.parseInt(xField.method_1882());
                int ny = Integer.parseInt(yField.method_1882());
                int nz = Integer.parseInt(zField.method_1882());
                float sat = (currentHue <= 0) ? 0.0f : 1.0f;
                int color = Color.HSBtoRGB(currentHue, sat, currentBrightness) & 0xFFFFFF;
                String icon = isCustomIconMode ? (customIconField.method_1882().isEmpty() ? "default" : customIconField.method_1882()) : ClientCommandHandler.ICONS[currentIconIndex];
                // Here the server id is read from field_22787 without the "unknown" fallback used
                // by the other actions.
                String sid = ClientCommandHandler.getServerId(this.field_22787);
                List<ClientCommandHandler.Point> list = new ArrayList<>(ClientCommandHandler.getPointsForDimension(selectedDimension));
                // New points are always visible and have a last value of 0.0f.
                list.add(new ClientCommandHandler.Point(nx, ny, nz, color, nameField.method_1882(), transparencyValue, sid, true, icon, 0.0f));
                ClientCommandHandler.setPointsForDimension(selectedDimension, list);
                ClientCommandHandler.savePointsToFile(selectedDimension, sid);
                resetState(); updatePointsList(); this.method_25426();
            } catch (Exception ignored) {}
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(createActionBtn); editWidgets.add(createActionBtn);
    }
    
    /**
     * Searches ClientCommandHandler.COLORS in order for the first name whose Point.fromName value
     * equals color. It returns 0 both for a match on the first entry and for no match at all.
     */
    private int getColorIndex(int color) {
        for (int i = 0; i < ClientCommandHandler.COLORS.length; i++) if (ClientCommandHandler.Point.fromName(ClientCommandHandler.COLORS[i]) == color) return i;
        return 0;
    }

    /**
     * Returns the first position in ICONS whose text equals icon, or -1, which setupEditForm
     * treats as a free-text icon.
     */
    private int getIconIndex(String icon) {
        for (int i = 0; i < ClientCommandHandler.ICONS.length; i++) {
            if (ClientCommandHandler.ICONS[i].equals(icon)) return i;
        }
        return -1;
    }
    
    /**
     * Gives iconButton and customIconField opposite values for both flags and drops the tooltip
     * while typing; it does nothing until both widgets exist.
     */
    private void updateIconWidgetVisibility() {
        if (iconButton != null && customIconField != null) {
            iconButton.field_22764 = !isCustomIconMode;
            iconButton.field_22763 = !isCustomIconMode;
            customIconField.field_22764 = isCustomIconMode;
            customIconField.field_22763 = isCustomIconMode;
            if (isCustomIconMode) {
                iconButton.method_47400(null);
            } else {
                iconButton.method_47400(class_7919.method_47407(class_2561.method_43471("screen.graphcommands.tooltip.icon_button")));
            }
        }
    }

    /**
     * Shows ICONS[currentIconIndex], with "default" drawn as ♦ as in the list.
     */
    private void updateIconButtonText() {
        if (iconButton != null) {
            String newIcon = ClientCommandHandler.ICONS[currentIconIndex];
            iconButton.method_25355(class_2561.method_43470(newIcon.equals("default") ? "♦" : newIcon));
        }
    }

    /**
     * Draws the text eight times in the outline colour, once at each one-pixel offset around (x,
     * y), then once in white on top, so the white text is ringed on all sides. Null text draws
     * nothing.
     */
    private void drawTextWithOutline(class_332 context, class_2561 text, int x, int y) {
        if (text == null) return;
        int outlineColor = 0xFF001C37;
        context.method_51439(this.field_22793, text, x - 1, y - 1, outlineColor, false);
        context.method_51439(this.field_22793, text, x + 1, y - 1, outlineColor, false);
        context.method_51439(this.field_22793, text, x - 1, y + 1, outlineColor, false);
        context.method_51439(this.field_22793, text, x + 1, y + 1, outlineColor, false);
        context.method_51439(this.field_22793, text, x - 1, y, outlineColor, false);
        context.method_51439(this.field_22793, text, x + 1, y, outlineColor, false);
        context.method_51439(this.field_22793, text, x, y - 1, outlineColor, false);
        context.method_51439(this.field_22793, text, x, y + 1, outlineColor, false);
        context.method_51439(this.field_22793, text, x, y, 0xFFFFFFFF, false);
    }

    /**
     * Draws, in order: a fill over the whole screen, any pending share-label reset, the right
     * panel and its scaled title when a mode is active, the row labels for that mode, the scaled
     * screen title and the page counter. The widgets come last through super.method_25394, so they
     * sit on top of everything drawn before them.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        // The reset happens on the first frame at or after the stored time, so the copied message
        // stays for at least 3000 ms.
        if (shareButtonResetTime != -1 && System.currentTimeMillis() >= shareButtonResetTime) {
            shareCoordsButton.method_25355(class_2561.method_43471("screen.graphcommands.button.share_coords"));
            shareButtonResetTime = -1;
        }
        if (isSettingsMenu || isCompassSettingsMenu || isOutlineSettingsMenu || isPointSettingsMenu || isCreatingNewPoint || selectedPointIndex >= 0) {
            // The panel runs from 10 pixels left of width - 310 to 10 pixels right of its 297
            // pixel body, that is from width - 320 to width - 3, and from y 75 downward; its
            // height depends on the active mode.
            int backgroundX = this.field_22789 - 310; int backgroundY = 80; int backgroundWidth = 297;
            int backgroundHeight = isSettingsMenu ? 210 : (isCompassSettingsMenu ? 135 : (isOutlineSettingsMenu ? 110 : (isPointSettingsMenu ? 160 : ((!isCreatingNewPoint && selectedPointIndex < 0) ? 180 : 230))));
            int panelColor = 0x50000000;
            context.method_25294(backgroundX - 10, backgroundY - 5, backgroundX + backgroundWidth + 10, backgroundY + backgroundHeight + 5, panelColor);
            class_2561 categoryTitle = null;
            if (isSettingsMenu) categoryTitle = class_2561.method_43471("screen.graphcommands.category.settings");
            else if (isCompassSettingsMenu) categoryTitle = class_2561.method_43471("screen.graphcommands.category.compass_settings");
            else if (isOutlineSettingsMenu) categoryTitle = class_2561.method_43471("screen.graphcommands.category.outline_settings");
            else if (isPointSettingsMenu) categoryTitle = class_2561.method_43471("screen.graphcommands.category.point_settings");
            else if (isCreatingNewPoint) categoryTitle = class_2561.method_43471("screen.graphcommands.category.create_point");
            else if (selectedPointIndex >= 0) categoryTitle = class_2561.method_43471("screen.graphcommands.category.edit_point");
            if (categoryTitle != null) {
                Matrix3x2fStack matrices = context.method_51448();
                matrices.pushMatrix();
                // The title is drawn inside a translated matrix scaled by 1.4, so its one-pixel
                // outline offsets also grow to 1.4 pixels. The push and pop keep that transform
                // from reaching later drawing.
                matrices.translate(this.field_22789 - 310, 65.0f);
                matrices.scale(1.4f, 1.4f);
                int outlineColor = 0xFF001C37;
                context.method_51439(this.field_22793, categoryTitle, -1, -1, outlineColor, false);
                context.method_51439(this.field_22793, categoryTitle, 1, -1, outlineColor, false);
                context.method_51439(this.field_22793, categoryTitle, -1, 1, outlineColor, false);
                context.method_51439(this.field_22793, categoryTitle, 1, 1, outlineColor, false);
                context.method_51439(this.field_22793, categoryTitle, 0, -1, outlineColor, false);
                context.method_51439(this.field_22793, categoryTitle, 0, 1, outlineColor, false);
                context.method_51439(this.field_22793, categoryTitle, -1, 0, outlineColor, false);
                context.method_51439(this.field_22793, categoryTitle, 1, 0, outlineColor, false);
                context.method_51439(this.field_22793, categoryTitle, 0, 0, 0xFFFFFFFF, false);
                matrices.popMatrix();
            }
        }
        // Labels start at y 90, 5 pixels below the first widget at y 85, and step 25 like the
        // widgets, so each label lines up with its row. Rows whose buttons carry their own text
        // get no label, which is why the settings page labels five of its eight rows.
        int labelX = this.field_22789 - 300; int y = 90;
        if (isSettingsMenu) {
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.hide_points"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.format"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.short_distance"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.display_precision"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_mode"), labelX, y);
        } else if (isCompassSettingsMenu) {
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_animation_duration"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_bar_transparency"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_points_transparency"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_bar_height"), labelX, y);
        } else if (isOutlineSettingsMenu) {
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.text_outline"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.outline_quality"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.outline_transparency"), labelX, y);
        } else if (isPointSettingsMenu) {
             drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_points_transparency"), labelX, y); y += 25;
             drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.text_size"), labelX, y); y += 25;
             drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.icon_size"), labelX, y); y += 25; 
             drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.far_fade_distance"), labelX, y); y += 25;
             drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.near_fade_distance"), labelX, y);
        } else if (isCreatingNewPoint || selectedPointIndex >= 0) {
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.name"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.xyz"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.x"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.y"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.z"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.point_transparency"), labelX, y); y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.color_and_icon"), labelX, y);
        }
        // The width is measured unscaled, and the offset -titleWidth / 2 is applied inside the 1.5
        // scale, so the title is centred on width / 2 at its scaled size.
        int titleWidth = this.field_22793.method_27525(this.field_22785);
        Matrix3x2fStack matrices = context.method_51448();
        matrices.pushMatrix();
        matrices.translate(this.field_22789 / 2, 10.0f);
        matrices.scale(1.5f, 1.5f);
        int outlineColor = 0xFF001C37;
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2, 1, outlineColor, false);
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2, -1, outlineColor, false);
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2 + 1, 0, outlineColor, false);
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2 - 1, 0, outlineColor, false);
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2 + 1, 1, outlineColor, false);
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2 + 1, -1, outlineColor, false);
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2 - 1, -1, outlineColor, false);
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2 - 1, 1, outlineColor, false);
        context.method_51439(this.field_22793, this.field_22785, -titleWidth / 2, 0, 0xFFFFFFFF, false);
        matrices.popMatrix();
        // The counter is one-based and shows at least 1 as the total, so an empty list reads 1/1;
        // it is drawn between the previous and next buttons.
        int totalPages = (int) Math.ceil((double) points.size() / pointsPerPage);
        String pageText = String.format(" %d/%d", currentPage + 1, Math.max(1, totalPages));
        drawTextWithOutline(context, class_2561.method_43470(pageText), 130, this.field_22790 - 25);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Overridden with an empty body, so this step draws nothing.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * Exposes the protected method_25346 as forceUpdate so that code outside the slider can make
     * it rebuild its label. Because this is an inner class, its subclasses here can read the
     * screen's currentBrightness.
     */
    private abstract class PublicSlider extends class_357 {
        public PublicSlider(int x, int y, int width, int height, class_2561 text, double value) {
            super(x, y, width, height, text, value);
        }
        public void forceUpdate() {
            this.method_25346();
        }
    }
}
