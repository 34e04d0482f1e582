/*
 * Used with `compose` on API streams. It subscribes on the IO scheduler, delivers on the Android
 * main thread, and turns a `ResponseModel` whose code is "9" or "11" into an `ApiException`.
 * Throwing inside `map` ends the stream with `onError`, where an `ErrorObserver` can handle it.
 * Any other item, including `BaseApiResp` types, passes through unchanged.
 */
package api2;

import com.cynorel.whiteboardlib.Utils.PoetryTextUtils;
import com.cynorel.whiteboardlib.bean.ResponseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * ResponseTransformer
 */
public class ResponseTransformer implements ObservableTransformer {
    public static ResponseTransformer create() {
        return new ResponseTransformer();
    }

    @Override
    public Observable apply(Observable upstream) {
        return upstream

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        // Only `ResponseModel` items are checked; anything else is returned as-is.
                        if (o instanceof ResponseModel) {
                            ResponseModel resp = (ResponseModel) o;
                            String status = resp.getCode();

                            // 异常判别
                            if (  "9".equals(status) || "11".equals(status)
                            ) {
                                // The response data is serialized to JSON through
                                // `PoetryTextUtils` and kept as the attachment.
                                ApiException e = new ApiException(
                                        status,
                                        resp.getState(),
                                        resp.getMsg(),
                                        PoetryTextUtils.toJson(resp.getData())
                                );
                                throw e;
                            }
                        }
                        return o;
                    }
                });
    }
}
