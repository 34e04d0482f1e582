package app.listener;

/**
 * Decides whether an archived item matches a search sample under the given key.
 */
@SuppressWarnings("unused")
public abstract class ItemMatcher
{
    /**
     * check whether the archive matches the sample.
     *
     * @param sample  the data used for searching
     * @param archive the data in the archive
     * @param key     the key value binded with the targeted datas
     * @return true if the archive matches the sample else false.
     */
    public abstract boolean matches(Object sample, Object archive, int key);
}
