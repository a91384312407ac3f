// Stand-in for com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler: hands the adapter's items to the layout manager.
package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

public interface StickyHeaderHandler {

    /** The adapter's items, in adapter order; the StickyHeader ones are headers. */
    List<?> getAdapterData();
}
