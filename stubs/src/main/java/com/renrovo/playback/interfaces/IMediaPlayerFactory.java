// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback.interfaces): the
// members ExoplayerPlayerFactory implements.
package com.renrovo.playback.interfaces;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

public interface IMediaPlayerFactory {
	IMediaPlayer create(Context ctx, Uri uri) throws IOException;
	IMediaPlayer create(Context ctx, String localPathOrEmpty) throws IOException;
	List<String> getSupportVideoFormat();
	String getVideoPluginVersion();
}
