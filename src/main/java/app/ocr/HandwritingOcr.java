/*
 * Sends an image to a cloud handwriting-recognition endpoint and hands the recognized text to a
 * StringResultListener. recognizeWithToken checks the access token cached on the application
 * object, fetches one with the client-credentials grant when it is empty, stores it there and then
 * calls recognize. recognize puts the token in the query string, converts the device locale with
 * LanguageUtils and enqueues the request asynchronously. Each outcome reaches the listener through
 * onSuccess2 or onError with a localized message, and the stored token lets later calls skip the
 * fetch.
 */
package app.ocr;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.LanguageUtils;

import java.util.HashMap;
import java.util.Locale;

import app.core.LogUtils;

import app.callback.StringResultListener;

import api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandwritingOcr {
  /**
   * Base URL of the cloud OCR service; a setting so a test or a local server can stand in for it.
   */
  public static String BASE_URL = "https://aip.baidubce.com/";

  /**
   * Sent as client_id, and only when recognizeWithToken finds no cached token, so it must be set
   * before that call.
   */
  public String apiKey = "YOUR_API_KEY";
  
  /**
   * Sent as client_secret alongside apiKey in the token request.
   */
  public String secretKey = "YOUR_SECRET_KEY";
  
  /**
   * Receives the result of every request made by this instance; onError carries a localized
   * message rather than the exception.
   */
  public StringResultListener callback;
  
  public HandwritingOcr(StringResultListener listener) {
    this.callback = listener;
  }
  
  /**
   * Reads the token straight from the application object and does not check it, so callers that
   * may lack a token should use recognizeWithToken.
   */
  public void recognize(final String img) {
    String language = Locale.getDefault().toString();
    ApiClient.getInstance().getApi().ocrImage(BASE_URL + "rest/2.0/ocr/v1/handwriting?access_token=" + TheApplication.getTheApplication().getAccessToken(), img, LanguageUtils.toThreeLetterCode(language)).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, Throwable throwable) {
            LogUtils.logTag("-------", "4444444");
            // Transport failures such as timeouts or no connection end here with the network-error
            // string.
            HandwritingOcr.this.callback.onError(TheApplication.getTheApplication().getString(R.string.text_network_error));
          }
          
          @Override
          public void onResponse(Call call, Response response) {
            LogUtils.logTag("-------", String.valueOf(response.body()));
            try {
              JsonObject jsonObject = (JsonObject)response.body();
              // A null body, such as the one Retrofit gives for a non-2xx reply, is reported
              // through onError.
              if (jsonObject != null) {
                // A missing words_result key makes get return null, and the following call throws
                // into the catch below, giving the parsing-error message.
                JsonArray jsonArray = jsonObject.get("words_result").getAsJsonArray();
                String result = "";
                if (jsonArray != null) {
                  // One recognized line per entry
                  for (int i = 0; i < jsonArray.size(); i++) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(jsonArray.get(i).getAsJsonObject().get("words").getAsString());
                    stringBuilder.append("\n");
                    result = result + stringBuilder.toString();
                  } 
                  LogUtils.logTag("----", result);
                  HandwritingOcr.this.callback.onSuccess2(result);
                } else {
                  HandwritingOcr.this.callback.onSuccess2("");
                } 
              } else {
                HandwritingOcr.this.callback.onError(TheApplication.getTheApplication().getString(R.string.text_network_error));
              } 
            } catch (Exception exception) {
              HandwritingOcr.this.callback.onError(TheApplication.getTheApplication().getString(R.string.json_parsing_exception));
            } 
          }
        });
  }
  
  // Fetches an access token first when none is cached
  public void recognizeWithToken(final String img) {
    // TextUtils.isEmpty treats null and "" alike, so either one triggers a token fetch.
    if (TextUtils.isEmpty(TheApplication.getTheApplication().getAccessToken())) {
      String url = BASE_URL + "oauth/2.0/token?grant_type=client_credentials&client_id=" + this.apiKey + "&client_secret=" + this.secretKey;
      // The credentials travel in the query string and the form body is empty.
      ApiClient.getInstance().getApi().postFormFields(url, new HashMap<>()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
              LogUtils.logTag("-------", "4444444");
              HandwritingOcr.this.callback.onError(TheApplication.getTheApplication().getString(R.string.text_network_error));
            }
            
            @Override
            public void onResponse(Call call, Response response) {
              try {
                JsonObject jsonObject = (JsonObject)response.body();
                // A null body here is reported through onError.
                if (jsonObject != null) {
                  // The token must be stored before recognize runs, because recognize reads it
                  // back from the application object; it stays there for later calls and
                  // instances.
                  TheApplication.getTheApplication().setAccessToken(jsonObject.get("access_token").getAsString());
                  HandwritingOcr.this.recognize(img);
                } else {
                  HandwritingOcr.this.callback.onError(TheApplication.getTheApplication().getString(R.string.text_network_error));
                } 
              } catch (Exception exception) {
                HandwritingOcr.this.callback.onError(TheApplication.getTheApplication().getString(R.string.json_parsing_exception));
              } 
            }
          });
    } else {
      recognize(img);
    }
  }
}
