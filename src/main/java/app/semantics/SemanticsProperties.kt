/*
 * Declares semantics property keys, each paired with a merge policy that combines two values for
 * the same key. Content descriptions are concatenated, while test tags keep the first value.
 */
package app.semantics

object SemanticsProperties {
    val contentDescription: SemanticsPropertyKey<List<String?>> = SemanticsPropertyKey(
        name = "ContentDescription",
        mergePolicy = ContentDescriptionMerger
    );

    private val testTagKey: SemanticsPropertyKey<String?> = SemanticsPropertyKey(
        name = "TestTag",
        mergePolicy = TestTagMerger
    );

    private object ContentDescriptionMerger: Function2<List<String?>?, List<String?>, List<String?>?> {
        fun mergeLists(list1: List<String?>?, list2: List<String?>): List<String?>? {
            // A null first list returns the second list as is. Otherwise the second list is
            // appended to a copy of the first; for example, [a] and [b] give [a, b] without
            // changing either input.
            return if (list1 == null) list2 else list1.toMutableList()?.let { it.addAll(list2); it };
        }

        override operator fun invoke(list1: List<String?>?, list2: List<String?>): List<String?>? {
            return mergeLists(list1, list2);
        }
    }

    private object TestTagMerger: Function2<String?, String?, String?> {
        fun keepFirst(string1: String?, string2: String?): String? {
            // The second tag is ignored, so merging "x" with "y" yields "x", and merging null with
            // "y" yields null.
            return string1;
        }

        override operator fun invoke(string1: String?, string2: String?): String? {
            return keepFirst(string1, string2);
        }
    }
}
