// Stands in for the ActionBar-PullToRefresh library (not served by any registry): a small
// replacement with only the members the app calls.
package uk.co.senab.actionbarpulltorefresh.library;

/**
 * How a PullToRefreshLayout behaves: scrollDistance is the fraction of the layout's height a
 * drag must cover to start a refresh.
 */
public final class Options {

    float scrollDistance = 0.5f;

    private Options() {
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final Options mOptions = new Options();

        public Builder scrollDistance(float scrollDistance) {
            mOptions.scrollDistance = scrollDistance;
            return this;
        }

        public Options build() {
            return mOptions;
        }
    }
}
