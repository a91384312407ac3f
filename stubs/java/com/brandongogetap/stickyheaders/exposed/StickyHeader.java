// Stand-in for com.brandongogetap.stickyheaders.exposed.StickyHeader: marks an adapter item as a sticky header.
package com.brandongogetap.stickyheaders.exposed;

public interface StickyHeader {
}
