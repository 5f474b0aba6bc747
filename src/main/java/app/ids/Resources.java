/*
 * Holds one generated integer resource id in a nested class; private constructors keep both
 * classes from being instantiated.
 */
package app.ids;

public final class Resources
{
    private Resources() {}

    public static final class Ids
    {
        // aapt resource value: 0x7f0e0040
        public static final int resourceId = 2131624000;

        private Ids() {}
    }
}
