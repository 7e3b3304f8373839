/*
 * Loads the lesson list and uploads video watch progress, throttling frequent progress events.
 * Each event passed to updateVideoViewTime is uploaded at once, delays a pending upload, or
 * flushes the previous video's progress. The Handler performs the delayed upload of whatever
 * lastEvent holds when it fires.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import android.os.Handler;
import android.os.Message;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.external.eventbus.EventUpdateLessonVideoViewTime;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.LessonsListResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILessonsListView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonsListPresenter extends BasePresenter<ILessonsListView> {

    private EventUpdateLessonVideoViewTime lastEvent = null;
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the presenter. Any
     * message, whatever its what, uploads lastEvent.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (lastEvent != null) {
                uploadPlayProgress(lastEvent.getLessonId(), lastEvent.getVideoUrl(), lastEvent.getTime());
            }
        }
    };

    public LessonsListPresenter(ILessonsListView view) {
        super(view);
    }

    public void loadInfo() {
        ShellRetrofit.getInstance().getShellApi().getLessonsList()
                .map(new CpxResponseFunc<LessonsListResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<LessonsListResponse>() {
                    @Override
                    public void onError(ApiError error) {
                        mView.onLoadError(error);
                    }

                    @Override
                    public void onResponse(LessonsListResponse response) {
                        mView.onLoadInfo(response);
                    }
                });
    }


    public void uploadPlayProgress(String lessonId, String videoUrl, String playTime) {
        // Result and errors are both ignored, so a failed upload is not retried.
        ShellRetrofit.getInstance().getShellApi().updateLessonVideoViewTime(lessonId, videoUrl, playTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<String>>() {
                    @Override
                    public void onError(ApiError error) {

                    }

                    @Override
                    public void onResponse(CpxResponse<String> response) {

                    }
                });
    }


    /**
     * Example: A at 10 s uploads at once. A at 12 s and A at 15 s each restart the 2000 ms timer,
     * so only 15 s is uploaded once events stop. An event for B then uploads A's 15 s immediately
     * and stores B without uploading it. Matching ignores case on both lesson id and URL.
     */
    public void updateVideoViewTime(EventUpdateLessonVideoViewTime event) {
        if (lastEvent == null) {
            uploadPlayProgress(event.getLessonId(), event.getVideoUrl(), event.getTime());
            lastEvent = event;
        } else if (lastEvent.getLessonId().equalsIgnoreCase(event.getLessonId()) && lastEvent.getVideoUrl().equalsIgnoreCase(event.getVideoUrl())) {
            // same video: debounce uploads of the latest progress
            lastEvent = event;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Any pending delayed message is not removed here, so when it fires it uploads the new
            // lastEvent.
            uploadPlayProgress(lastEvent.getLessonId(), lastEvent.getVideoUrl(), lastEvent.getTime());
            lastEvent = event;
        }
    }
}
