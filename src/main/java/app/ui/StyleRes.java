/*
 * Three literal int fields, plus three fields that copy values from R.raw despite the class name.
 */
package app.ui;

import com.bralerix.fastclick.R;

public abstract class StyleRes {
    public static int resourceA = 2131623936;
    public static int resourceB = 2131623937;
    public static int resourceC = 2131623938;

    public static int generalVideo = R.raw.general_video;
    public static int slideLikeVideo = R.raw.slide_like_video;
    public static int batchCommentVideo = R.raw.batch_comment_video;
}
