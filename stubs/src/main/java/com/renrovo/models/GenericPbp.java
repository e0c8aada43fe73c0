// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.models;

import java.util.List;

/** Body of a play-by-play entry of the push feed. */
public class GenericPbp {
	public static class VideoRefPlatforms {
		public String P;
	}

	public String Mode = "";
	public int Priority;
	public String SeekOffset;
	public String Text;
	public String Type;
	public String VideoRef;
	public List<VideoRefPlatforms> VideoRefPlatforms;
	public String VideoRefVersion;
}
