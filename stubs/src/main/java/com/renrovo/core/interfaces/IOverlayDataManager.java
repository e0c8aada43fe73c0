// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.overlays.data.HtmlItem;

public interface IOverlayDataManager {
	HtmlItem immediateHtmlItemForTrackId(String trackId);
}
