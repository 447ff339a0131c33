/*
 * Turns a url or Uri into in-app navigation. A uri with a host is first matched against fixed app
 * host names that open activities, fragments or web pages, or post a page-switch event. An
 * unmatched host whose scheme starts with http opens in WebActivity_, with uid and token added for
 * the H5 base host under openWebPage's scheme rule. A uri without host is started as a browsable
 * intent uri. Routing reports true when a route was taken and false otherwise, including after any
 * caught failure.
 */
package com.quadavan.movietv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.util.SafeParser;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.feedback.fragment.NoteCommentDetailFragment_;
import com.quadavan.movietv.feedback.fragment.NoteDetailFragment_;
import com.quadavan.movietv.main.SerializeTimelineActivity_;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.quadavan.movietv.main.SubjectDetailTabActivity_;
import com.quadavan.movietv.main.VideoByTagActivity_;
import com.quadavan.movietv.main.event.SwitchPageEvent;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import java.net.URISyntaxException;

import okhttp3.HttpUrl;

public class UriRouter {


    /**
     * A null context or url gives false, and a parse failure is printed and gives false too.
     */
    public static boolean routeUrl(Context context, String url) {
        if(context != null && url != null) {
            try {
                return routeUri(context, Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Any throwable below shows a toast and returns false, such as a parse error in buildIntent or
     * a hosted uri with a null scheme reaching startsWith. A hosted uri that is neither a known
     * host nor has a scheme starting with http also returns false.
     */
    public static boolean routeUri(Context context, Uri uri) {
        if(uri != null) {
            try {
                Logger.d("routeUrl: "+ uri.toString());
                String host = uri.getHost();
                if(!TextUtils.isEmpty(host)) {
                    if(routeKnownHost(context, uri)) {
                        return true;
                    } else if(uri.getScheme().startsWith("http")) {
                        openWebPage(context, uri.toString());
                        return true;
                    }
                } else {
                    // A uri without host is read as an intent uri. Clearing component and selector
                    // and adding CATEGORY_BROWSABLE limits it to activities that accept browsable
                    // intents rather than a named component.
                    try {
                        Intent intent = Intent.parseUri(uri.toString(), 0);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                ToastUtils.showToast("无法处理的消息类型.");
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only the two feature hosts yield an intent; any other uri, or one without host, gives null.
     * For toArticleByFeature, Long.parseLong throws on a missing or non-numeric serviceId, which
     * routeUri reports with a toast, whereas the commentary host goes through SafeParser.
     */
    public static Intent buildIntent(Context context, Uri uri) {
        String host = uri.getHost();
        if(!TextUtils.isEmpty(host)) {
            if("toArticleByFeature".equals(host)) {
                long serviceId = Long.parseLong(uri.getQueryParameter("serviceId"));
                String title = uri.getQueryParameter("title");
                String cover = uri.getQueryParameter("cover");
                String synopsi = uri.getQueryParameter("synopsis");

                return SubjectDetailActivity_.intent(context).setTitleString(title)
                        .setBackgroundImage(cover)
                        .setFeatureId(serviceId)
                        .setSynopsis(synopsi)
                        .get();
            } else if("toCommentaryByFeature".equals(host)){
                long featureId = SafeParser.parseLongOrDefault(uri.getQueryParameter("serviceId"));
                String title = uri.getQueryParameter("title");
                return VideoByTagActivity_.intentBuilder(context).setTitle(title).setFeatureId(featureId).get();
            }
        }
        return null;
    }

    /**
     * Example with an https H5 base: an http url on that host, or any url on another host, opens
     * unchanged, while an https url on that host gets uid and token appended.
     */
    public static void openWebPage(Context context, String url) {
        // Only urls on the H5 base host go through the builder with uid and token, and only over
        // https when the H5 base is https; all others open as given.
        if (!isH5Host(url) || (!"https".equalsIgnoreCase(Uri.parse(url).getScheme())
                && "https".equalsIgnoreCase(Uri.parse(MpApplication.getH5BaseUrl()).getScheme()))) {
            WebActivity_.intentBuilder(context).setUrl(url).start();
            return;
        }
        // Existing query parameters stay and uid and token follow them, so a url ending in ?page=a
        // ends in page=a, then uid, then token.
        HttpUrl httpUrl = HttpUrl.parse(url).newBuilder()
                .addQueryParameter("uid", BaseApplication.uid)
                .addQueryParameter("token", BaseApplication.token)
                .build();
        WebActivity_.intentBuilder(context).setUrl(httpUrl.toString()).start();
}

    /**
     * Compares hosts only, ignoring case, scheme, port and path; a null url, a null base or a uri
     * without host gives false.
     */
    static boolean isH5Host(String url) {
        String base = MpApplication.getH5BaseUrl();
        if (url == null || base == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(base).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Host names are compared with equals. An unlisted host returns false without side effects, so
     * routeUri can fall back to the web page. Most ids go through SafeParser, so bad values become
     * its default instead of throwing.
     */
    public static boolean routeKnownHost(Context context, Uri uri) {
        boolean handled = false;

        String host = uri.getHost();

        // buildIntent always returns an intent or throws for these two hosts, so startActivity
        // never receives null here.
        if("toArticleByFeature".equals(host)) {
            context.startActivity(buildIntent(context, uri));
            handled = true;
        } else if("toCommentaryByFeature".equals(host)) {
            context.startActivity(buildIntent(context, uri));
            handled = true;
        } else if("toCommentaryDetail".equals(host)) {
            long commentaryId = SafeParser.parseLongOrDefault(uri.getQueryParameter("commentaryId"));
            String articleId = uri.getQueryParameter("articleId");

            VideoInfoActivity_.IntentBuilder_ builder = VideoInfoActivity_.builder(context).setVideoId(commentaryId);
            // articleId is set only when present, leaving the builder's own default otherwise.
            if(!TextUtils.isEmpty(articleId)) {
                builder.setArticleId(SafeParser.parseLongOrDefault(articleId));
            }
            builder.start();
            handled = true;

        } else if("toVideoDetail".equals(host)) {
            long articleId = SafeParser.parseLongOrDefault(uri.getQueryParameter("articleId"));

            VideoInfoActivity_.builder(context).setArticleId(articleId).setType(1).start();
            handled = true;

        } else if("toVideoPreview".equals(host)) {
            long articleId = SafeParser.parseLongOrDefault(uri.getQueryParameter("articleId"));
            long videoId = SafeParser.parseLongOrDefault(uri.getQueryParameter("videoId"));
            VideoInfoActivity_.builder(context).setArticleId(articleId).setVideoId(videoId).setType(3).start();
            handled = true;

        } else if("toFilmCommentDetail".equals(host)) {
            // An isOnlyForCommentary of 1 is passed on as -101, any other value as 0.
            int isOnlyForCommentary = SafeParser.parseIntOrDefault(uri.getQueryParameter("isOnlyForCommentary"));
            CommentNavigator.getInstance().openVideoCommentDetail(context,
                    SafeParser.parseLongOrDefault(uri.getQueryParameter("filmCommentId")),
                    isOnlyForCommentary==1?-101:0);
            handled = true;
        } else if("toPostDetail".equals(host)) {
            CommentNavigator.getInstance().openNoteDetail(context,
                    SafeParser.parseLongOrDefault(uri.getQueryParameter("postId")));
            handled = true;
        } else if("toPostCommentDetail".equals(host)) {
            CommentNavigator.getInstance().openNoteCommentDetail(context,
                    SafeParser.parseLongOrDefault(uri.getQueryParameter("commentId")));
            handled = true;
        } else if("toLottery".equals(host)) {
            // The page url is built on the H5 base, so openWebPage may append uid and token; a
            // missing upId is formatted as the text null.
            openWebPage(context, String.format("%s/?page=act-uplottory&upId=%s", MpApplication.getH5BaseUrl(), uri.getQueryParameter("upId")));
            handled = true;
        } else if("toFeedbackDetail".equals(host)) {
            Bundle bundle = new Bundle();
            // Reads the same postId parameter as toPostDetail, but opens a feedback note fragment
            // inside PageFrameActivity under the key noteId.
            bundle.putLong("noteId", SafeParser.parseLongOrDefault(uri.getQueryParameter("postId")));
            PageFrameActivity.launch(context, NoteDetailFragment_.class.getName(), bundle);
            handled = true;

        } else if("toFeedbackCommentDetail".equals(host)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("commentId", SafeParser.parseLongOrDefault(uri.getQueryParameter("commentId")));
            PageFrameActivity.launch(context, NoteCommentDetailFragment_.class.getName(), bundle);
            handled = true;

        }  else if("toFindArticle".equals(host)) {
            // No activity starts; the page change is left to subscribers of SwitchPageEvent, yet
            // the uri still counts as handled.
            de.greenrobot.event.EventBus.getDefault().post(new SwitchPageEvent(1, 1));
            handled = true;
        } else if("toAllSerial".equals(host)) {
            SerializeTimelineActivity_.intent(context).setSortIndex(0).start();
            handled = true;
        } else if("toNewFilmExpress".equals(host)) {
            SubjectDetailTabActivity_.intentBuilder(context).setType(1).setFragmentType(1).start();
            handled = true;
        }
        return handled;
    }
}
