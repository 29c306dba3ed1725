/*
 * Robolectric tests for ErrorHandler, driven by hand-built Retrofit errors. One kind is an HTTP
 * 400 whose body is read as WeldeviaError through a Gson converter; the other is a network error
 * wrapping a socket timeout. Each test checks where the outcome lands: the latest alert dialog,
 * the latest toast, or a callback. Together they pin the order in which a message is chosen from a
 * parsed error, the fallbacks for unreadable bodies and a missing context, and that a matching
 * error code replaces the dialog.
 */
package co.weldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import co.weldevia.activity.MyRideActivity;
import co.weldevia.movesmart.R;
import co.weldevia.service.model.WeldeviaError;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedString;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {
  private static final String URL = "http://localhost/api";
  /**
   * Dialogs and toasts in every test hang off this ride screen. JUnit builds a new test instance
   * per test, so each test gets a fresh activity.
   */
  private final Activity activity = Robolectric.setupActivity(MyRideActivity.class);

  private static RetrofitError serverError(String body) {
    Response response = new Response(URL, 400, "Bad Request", Collections.<Header>emptyList(),
        new TypedString(body));
    // Passing the converter and the WeldeviaError type lets the error read its body later. The
    // tests expect that reading to give null when the body is not JSON.
    return RetrofitError.httpError(URL, response, new GsonConverter(new Gson()), WeldeviaError.class);
  }

  private static RetrofitError timeout() {
    // The SocketTimeoutException sits as the cause inside an IOException, and the tests still
    // expect the timeout text for it.
    return RetrofitError.networkError(URL, new IOException(new SocketTimeoutException("timeout")));
  }

  private String message(String json) {
    // Parses JSON straight into WeldeviaError, bypassing Retrofit, so only the choice of message
    // is under test.
    return ErrorHandler.getErrorMessage(activity, new Gson().fromJson(json, WeldeviaError.class));
  }

  private String shownMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void serverErrorIsShownInADialog() {
    ErrorHandler.showError(activity, serverError("{\"id\":12,\"code\":\"E12\",\"message\":\"Bike is taken\"}"));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.error), shadowOf(dialog).getTitle().toString());
    assertEquals("Bike is taken", shownMessage());
  }

  @Test
  public void messagePrefersLocalStringThenMessageThenErrorThenGenericText() {
    // Id 73 maps to a local string that beats both message and error. Id 12 has no mapping, so
    // message wins. An empty message falls through to error. With nothing set, the generic text is
    // used, and a null error gives null.
    assertEquals(activity.getString(R.string.user_has_open_session),
        message("{\"id\":73,\"message\":\"m\",\"error\":\"e\"}"));
    assertEquals("m", message("{\"id\":12,\"message\":\"m\",\"error\":\"e\"}"));
    assertEquals("e", message("{\"message\":\"\",\"error\":\"e\"}"));
    assertEquals(activity.getString(R.string.an_error_occurred), message("{}"));
    assertNull(ErrorHandler.getErrorMessage(activity, (WeldeviaError) null));
  }

  @Test
  public void timeoutAndUnreadableBodyShowTheirOwnTexts() {
    ErrorHandler.showError(activity, timeout());
    assertEquals(activity.getString(R.string.request_timeout), shownMessage());
    // A network error has no body, so no WeldeviaError can be read from it.
    assertNull(ErrorHandler.getWeldeviaError(timeout()));

    ErrorHandler.showError(activity, serverError("<html>Bad gateway</html>"));
    // A body that cannot be parsed is reported as a toast rather than a dialog.
    assertEquals(activity.getString(R.string.an_error_occurred_while_communicating_with_server),
        ShadowToast.getTextOfLatestToast());
    assertNull(ErrorHandler.getWeldeviaError(serverError("<html>Bad gateway</html>")));

    assertEquals("E7", ErrorHandler.getWeldeviaError(serverError("{\"code\":\"E7\"}")).getCode());
  }

  @Test
  public void matchingCodeCallsBackInsteadOfTheDialog() {
    final List<String> called = new ArrayList<>();
    ErrorHandler.IOnErrorCodeEqual callback = new ErrorHandler.IOnErrorCodeEqual() {
      @Override
      public void errorHappened(String errorCode) {
        called.add(errorCode);
      }
    };
    // The codes after the callback are varargs. E7 is among them, so the callback receives E7 and
    // no dialog is shown.
    ErrorHandler.showError(activity, serverError("{\"code\":\"E7\",\"message\":\"m\"}"), callback, "E1", "E7");
    assertEquals(Collections.singletonList("E7"), called);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    // E8 matches neither code, so the callback count stays at 1 and the dialog shows the message
    // instead.
    ErrorHandler.showError(activity, serverError("{\"code\":\"E8\",\"message\":\"m\"}"), callback, "E1", "E7");
    assertEquals(1, called.size());
    assertEquals("m", shownMessage());
  }

  @Test
  public void withoutAContextTheTextIsAToast() {
    // With a null context and a string resource id, the text must still appear, as a toast.
    ErrorHandler.showError(null, R.string.an_error_occurred);
    assertEquals(activity.getString(R.string.an_error_occurred), ShadowToast.getTextOfLatestToast());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
