/*
 * Holds fixed option tables that pair a stored key with a display value. Most tables map small Int
 * keys to Int ids taken from ResourceIds, while the distance, separator, format and language
 * tables use String keys. A caller picks a table from the companion object, shows each entry's
 * value and keeps the key of the chosen entry. The tables are read-only lists created once, when
 * the companion is first accessed, and then shared by every caller. Keys are not always list
 * positions, so a lookup should match on key rather than on index.
 */
package com.quadedor.apps.timesheet.base

import app.di.component.ResourceIds

/**
 * Being a data class, two entries are equal when both key and value match. The out variance lets a
 * List<ResourceValue<Int, Int>> be passed where a List<ResourceValue<Any, Any>> is expected.
 */
data class ResourceValue<out T, out B>(val key: T, val value: B) {
    companion object {
        /**
         * Keys 0 to 3 line up with list positions here, so theme[k].key == k for every entry.
         */
        val theme: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.themeLabel0),
            ResourceValue(1, ResourceIds.themeLabel1),
            ResourceValue(2, ResourceIds.themeLabel2),
            ResourceValue(3, ResourceIds.themeLabel3),
        )

        /**
         * Keys 0 to 2; exportTaskType reuses these labels under keys shifted by one.
         */
        val taskType: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.taskTypeLabel0),
            ResourceValue(1, ResourceIds.taskTypeLabel1),
            ResourceValue(2, ResourceIds.taskTypeLabel2)
        )

        val todoStatus: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.todoStatusLabel0),
            ResourceValue(1, ResourceIds.todoStatusLabel1)
        )

        val autoType: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.autoTypeLabel0),
            ResourceValue(1, ResourceIds.autoTypeLabel1)
        )

        val autoAction: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.autoActionLabel0),
            ResourceValue(1, ResourceIds.autoActionLabel1),
            ResourceValue(2, ResourceIds.autoActionLabel2),
            ResourceValue(3, ResourceIds.autoActionLabel3),
        )

        /**
         * Key 0 takes the shared defaultOptionLabel, which pushes each task type label up by one
         * key. For example, the label stored under key 1 in taskType sits under key 2 here, so a
         * key from one table must not be read against the other without adding or subtracting one.
         */
        val exportTaskType: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.defaultOptionLabel),
            ResourceValue(1, ResourceIds.taskTypeLabel0),
            ResourceValue(2, ResourceIds.taskTypeLabel1),
            ResourceValue(3, ResourceIds.taskTypeLabel2)
        )

        /**
         * Fourteen entries with keys 0 to 13, matching list positions, so periods[k] finds key k
         * for k in that range.
         */
        val periods: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.periodLabel0),
            ResourceValue(1, ResourceIds.periodLabel1),
            ResourceValue(2, ResourceIds.periodLabel2),
            ResourceValue(3, ResourceIds.periodLabel3),
            ResourceValue(4, ResourceIds.periodLabel4),
            ResourceValue(5, ResourceIds.periodLabel5),
            ResourceValue(6, ResourceIds.periodLabel6),
            ResourceValue(7, ResourceIds.periodLabel7),
            ResourceValue(8, ResourceIds.periodLabel8),
            ResourceValue(9, ResourceIds.periodLabel9),
            ResourceValue(10, ResourceIds.periodLabel10),
            ResourceValue(11, ResourceIds.periodLabel11),
            ResourceValue(12, ResourceIds.periodLabel12),
            ResourceValue(13, ResourceIds.periodLabel13),
        )

        /**
         * Key 0 takes defaultOptionLabel, and keys 1 to 7 each pair with the task status label of
         * the same number. No label numbered 0 is used.
         */
        val taskStatus: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.defaultOptionLabel),
            ResourceValue(1, ResourceIds.taskStatusLabel1),
            ResourceValue(2, ResourceIds.taskStatusLabel2),
            ResourceValue(3, ResourceIds.taskStatusLabel3),
            ResourceValue(4, ResourceIds.taskStatusLabel4),
            ResourceValue(5, ResourceIds.taskStatusLabel5),
            ResourceValue(6, ResourceIds.taskStatusLabel6),
            ResourceValue(7, ResourceIds.taskStatusLabel7)
        )

        /**
         * Keys start at 1, not 0, so days[k] holds key k + 1. For example, days[0].key is 1 and
         * days[6].key is 7; a lookup by key must match on the key.
         */
        val days: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(1, ResourceIds.dayLabel1),
            ResourceValue(2, ResourceIds.dayLabel2),
            ResourceValue(3, ResourceIds.dayLabel3),
            ResourceValue(4, ResourceIds.dayLabel4),
            ResourceValue(5, ResourceIds.dayLabel5),
            ResourceValue(6, ResourceIds.dayLabel6),
            ResourceValue(7, ResourceIds.dayLabel7)
        )

        /**
         * String keys "mi" and "km" are stored in place of numeric codes, so a saved setting holds
         * the text itself.
         */
        val distance: List<ResourceValue<String, Int>> = listOf(
            ResourceValue("mi", ResourceIds.milesLabel),
            ResourceValue("km", ResourceIds.kilometersLabel)
        )

        /**
         * Two entries with keys 0 and 1.
         */
        val exportTypes: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.exportTypeLabel0),
            ResourceValue(1, ResourceIds.exportTypeLabel1),
        )

        /**
         * Keys run from 5 to 360 with gaps, such as 15 then 25 and 60 then 90, so none can serve
         * as an index. autoBreaks[2].key is 15, and finding key 25 means searching by key, which
         * returns index 3.
         */
        val autoBreaks: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(5, ResourceIds.autoBreakLabel5),
            ResourceValue(10, ResourceIds.autoBreakLabel10),
            ResourceValue(15, ResourceIds.autoBreakLabel15),
            ResourceValue(25, ResourceIds.autoBreakLabel25),
            ResourceValue(30, ResourceIds.autoBreakLabel30),
            ResourceValue(40, ResourceIds.autoBreakLabel40),
            ResourceValue(45, ResourceIds.autoBreakLabel45),
            ResourceValue(50, ResourceIds.autoBreakLabel50),
            ResourceValue(60, ResourceIds.autoBreakLabel60),
            ResourceValue(90, ResourceIds.autoBreakLabel90),
            ResourceValue(120, ResourceIds.autoBreakLabel120),
            ResourceValue(180, ResourceIds.autoBreakLabel180),
            ResourceValue(240, ResourceIds.autoBreakLabel240),
            ResourceValue(300, ResourceIds.autoBreakLabel300),
            ResourceValue(360, ResourceIds.autoBreakLabel360),
        )

        /**
         * Keys are 1, 5, 6, 10, 15, 30 and 60 in ascending order, each paired with the label of
         * the same number. Like autoBreaks, these keys are values rather than positions.
         */
        val timerRounding: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(1, ResourceIds.timerRoundingLabel1),
            ResourceValue(5, ResourceIds.timerRoundingLabel5),
            ResourceValue(6, ResourceIds.timerRoundingLabel6),
            ResourceValue(10, ResourceIds.timerRoundingLabel10),
            ResourceValue(15, ResourceIds.timerRoundingLabel15),
            ResourceValue(30, ResourceIds.timerRoundingLabel30),
            ResourceValue(60, ResourceIds.timerRoundingLabel60),
        )

        /**
         * Keys 0 to 2 match positions.
         */
        val timerRoundingType: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.roundingTypeLabel0),
            ResourceValue(1, ResourceIds.roundingTypeLabel1),
            ResourceValue(2, ResourceIds.roundingTypeLabel2),
        )

        /**
         * The key is the separator character itself, "," or ";", so a stored choice can be used
         * directly without a second lookup.
         */
        val exportSeparators: List<ResourceValue<String, Int>> = listOf(
            ResourceValue(",", ResourceIds.commaLabel),
            ResourceValue(";", ResourceIds.semicolonLabel)
        )

        /**
         * Two entries with keys 0 and 1.
         */
        val exportFileNameOptions: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.fileNameOptionLabel0),
            ResourceValue(1, ResourceIds.fileNameOptionLabel1)
        )

        /**
         * Key 0 takes defaultOptionLabel and key 1 a single alternative label.
         */
        val defaultAutocompleteTaskDescription: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.defaultOptionLabel),
            ResourceValue(1, ResourceIds.autocompleteDescriptionLabel1)
        )
        /**
         * Key 0 shares tabLabel0 with defaultTaskTab, and keys 1 and 2 use project-specific
         * labels.
         */
        val defaultProjectTab: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.tabLabel0),
            ResourceValue(1, ResourceIds.projectTabLabel1),
            ResourceValue(2, ResourceIds.projectTabLabel2)
        )

        /**
         * Key 0 uses the same tabLabel0 as defaultProjectTab, followed by three task-specific
         * labels under keys 1 to 3.
         */
        val defaultTaskTab: List<ResourceValue<Int, Int>> = listOf(
            ResourceValue(0, ResourceIds.tabLabel0),
            ResourceValue(1, ResourceIds.taskTabLabel1),
            ResourceValue(2, ResourceIds.taskTabLabel2),
            ResourceValue(3, ResourceIds.taskTabLabel3),
        )

        /**
         * Each key is identical to its value, so the same string serves as both the stored setting
         * and the text shown for it, and no resource id is needed.
         */
        val dateFormats: List<ResourceValue<String, String>> = listOf(
            ResourceValue("M/d/yy", "M/d/yy"),
            ResourceValue("M/d/yyyy", "M/d/yyyy"),
            ResourceValue("M-d-yy", "M-d-yy"),
            ResourceValue("M-d-yyyy", "M-d-yyyy"),
            ResourceValue("yyyy-MM-dd", "yyyy-MM-dd"),
            ResourceValue("dd.MM.yy", "dd.MM.yy"),
            ResourceValue("dd.MM.yyyy", "dd.MM.yyyy"),
            ResourceValue("d/M/yy", "d/M/yy"),
            ResourceValue("d/M/yyyy", "d/M/yyyy"),
            ResourceValue("MMM d. yyyy", "MMM d. yyyy"),
            ResourceValue("MMMM d. yyyy", "MMMM d. yyyy"),
            ResourceValue("ddd, M/d/yy", "ddd, M/d/yy"),
            ResourceValue("dddd, MM/dd/yyyy", "dddd, MM/dd/yyyy"),
            ResourceValue("ddd, dd.MM.yy", "ddd, dd.MM.yy"),
            ResourceValue("dddd, dd.MM.yyyy", "dddd, dd.MM.yyyy"),
            ResourceValue("d. MMM yyyy", "d. MMM yyyy"),
            ResourceValue("d. MMMM yyyy", "d. MMMM yyyy"),
            ResourceValue("ddd d. MMM yyyy", "ddd d. MMM yyyy"),
            ResourceValue("dddd, d. MMMM yyyy", "dddd, d. MMMM yyyy")
        )

        /**
         * The key and value are the same pattern string, as in dateFormats, across four entries.
         */
        val timeFormats: List<ResourceValue<String, String>> = listOf(
            ResourceValue("h:mm a", "h:mm a"),
            ResourceValue("hh:mm a", "hh:mm a"),
            ResourceValue("H:mm", "H:mm"),
            ResourceValue("HH:mm", "HH:mm"),
        )

        /**
         * The key repeats the value, as in the other format tables.
         */
        val durationFormats: List<ResourceValue<String, String>> = listOf(
            ResourceValue("hh:mm:ss", "hh:mm:ss"),
            ResourceValue("XX.XX", "XX.XX"),
            ResourceValue("XX.XX h", "XX.XX h"),
        )

        /**
         * The key is a lowercase language code or "default", and the value is a fixed English name
         * rather than a resource id, so these names are not looked up per locale. Codes with a
         * region use a hyphen and lowercase letters, such as "pt-br" and "zh-tw".
         */
        val languages: List<ResourceValue<String, String>> = listOf(
            ResourceValue("default", "Default"),
            ResourceValue("en", "English"),
            ResourceValue("ca", "Catalan, Valencian"),
            ResourceValue("ca-es", "Catalan (ES)"),
            ResourceValue("cs", "Czech"),
            ResourceValue("da", "Danish"),
            ResourceValue("de", "German"),
            ResourceValue("es-es", "Spanish (ES)"),
            ResourceValue("es-mx", "Spanish (MX)"),
            ResourceValue("fa", "Persian"),
            ResourceValue("fi", "Finnish"),
            ResourceValue("fr", "French"),
            ResourceValue("hi", "Hindi"),
            ResourceValue("hr", "Croatian"),
            ResourceValue("hu", "Hungarian"),
            ResourceValue("in", "Indonesian"),
            ResourceValue("is-is", "Icelandic"),
            ResourceValue("it", "Italian"),
            ResourceValue("iw", "Modern Hebrew"),
            ResourceValue("ja", "Japanese"),
            ResourceValue("ko", "Korean"),
            ResourceValue("lt", "Lithuanian"),
            ResourceValue("nb", "Norwegian Bokmål"),
            ResourceValue("nl", "Dutch, Flemish"),
            ResourceValue("nn", "Norwegian Nynorsk"),
            ResourceValue("pl", "Polish"),
            ResourceValue("pt", "Portuguese"),
            ResourceValue("pt-br", "Portuguese (BR)"),
            ResourceValue("pt-pt", "Portuguese (PT)"),
            ResourceValue("ro", "Romanian"),
            ResourceValue("ru", "Russian"),
            ResourceValue("sk", "Slovak"),
            ResourceValue("sl", "Slovene"),
            ResourceValue("sq", "Albanian"),
            ResourceValue("sr", "Serbian"),
            ResourceValue("sv", "Swedish"),
            ResourceValue("tr", "Turkish"),
            ResourceValue("uk", "Ukrainian"),
            ResourceValue("zh", "Chinese"),
            ResourceValue("zh-tw", "Chinese (TW)"),
        )
    }
}
