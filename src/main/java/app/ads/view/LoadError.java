package app.ads.view;

/**
 * List of predefined error codes on loading
 */
public enum LoadError {
    FailedToFetchConfig(1),
    FailedToParseConfig(2),
    FailedToLoadCompleted(3),
    FailedToLoadDueError(4),
    FailedOnClickThrough(105),
	;

    /**
     * Numeric value carried by each constant. The codes jump from 4 to 105.
     */
    public int code;

    LoadError(int i) {
        code = i;
    }
}
