package easy.to.read.bible.free;

import java.util.Comparator;

/**
 * Orders the speech languages by their display name.
 */
public class LocaleComparator implements Comparator<Settings.LocaleEntry> {

    @Override
    public int compare(Settings.LocaleEntry a, Settings.LocaleEntry b) {
        return a.getDisplayName().compareTo(b.getDisplayName());
    }
}
