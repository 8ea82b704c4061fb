package app.ui3;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts strings with the default locale's collator, putting those that start
 * with a letter or digit first.
 */
public class LocaleNameComparator implements Comparator<String> {

    public final Collator collator = Collator.getInstance();

    @Override
    public int compare(String lhs, String rhs) {
        // Names that start with something other than a letter or digit go to the end.
        boolean lhsStartsWithLetterOrDigit = lhs.length() > 0 && Character.isLetterOrDigit(lhs.codePointAt(0));
        boolean rhsStartsWithLetterOrDigit = rhs.length() > 0 && Character.isLetterOrDigit(rhs.codePointAt(0));
        // An empty string counts as not starting with a letter or digit, so it sorts with the
        // trailing group.
        if (lhsStartsWithLetterOrDigit && !rhsStartsWithLetterOrDigit) {
            return -1;
        } else if (!lhsStartsWithLetterOrDigit && rhsStartsWithLetterOrDigit) {
            return 1;
        } else {
            // Both strings are in the same group, so the default locale's rules, captured at
            // construction, decide.
            return collator.compare(lhs, rhs);
        }
    }
}
