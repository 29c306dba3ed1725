/*
 * Turns server and network failures into user-visible messages. A Retrofit error is either classed
 * as a timeout or parsed into a WeldeviaError body. The message text is taken from a local
 * id-to-string table first, then the server's message, then its error text, then a generic string.
 * Messages appear in an AlertDialog when a Context is given and fall back to a Toast on the
 * application context when it is null. Callers can pass expected error codes so that a matching
 * failure goes to a callback instead of a dialog.
 */
package co.weldevia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import co.weldevia.movesmart.R;
import co.weldevia.service.model.WeldeviaError;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class ErrorHandler {
  public static final int ERROR_USER_HAS_OPEN_SESSION = 73;
  /**
   * Maps server error ids to string resource ids. Only ERROR_USER_HAS_OPEN_SESSION (73) is
   * registered, so every other id falls through to the server-supplied text.
   */
  private static final Map<Integer, Integer> map = initMap();

  public static void showError(Context context, WeldeviaError error) {
    showError(context, getErrorMessage(context, error));
  }

  public static void showError(Context context, RetrofitError error) {
    try {
      // A timeout is detected by finding the exception class name in the error's string form, and
      // no body is parsed in that case.
      if (error.toString().contains("java.net.SocketTimeoutException")) {
        showError(context, R.string.request_timeout);
      } else {
        showError(context, (WeldeviaError) error.getBodyAs(WeldeviaError.class));
      }
    } catch (Exception e) {
      // Any failure while reading or casting the body lands here and shows the generic server
      // toast. It uses the application context if the caller's context is null.
      if (context != null) {
        showServerDefaultError(context);
      } else if (WeldeviaApplication.context != null) {
        showServerDefaultError(WeldeviaApplication.context);
      }
    }
  }

  public static void showError(Context context, RetrofitError error, IOnErrorCodeEqual onErrorCodeEqual,
                               String... errorCodes) {
    // The first code in argument order that matches the body's code wins. With no codes, or no
    // match, the normal error display runs; timeouts never match because isError skips them.
    for (String errorCode : errorCodes) {
      if (isError(error, errorCode)) {
        onErrorCodeEqual.errorHappened(errorCode);
        return;
      }
    }
    showError(context, error);
  }

  public static void showDefaultError(Context context) {
    showError(context, R.string.an_error_occurred);
  }

  public static void showError(Context context, String message) {
    // Needs a non-null context that can host a dialog, because unlike the int overload this one
    // has no null fallback.
    AlertDialog.Builder alert = new AlertDialog.Builder(context);
    alert.setTitle(R.string.error).setMessage(message)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    alert.create().show();
  }

  public static void showError(Context context, int msgId) {
    if (context != null) {
      showError(context, context.getString(msgId));
    } else if (WeldeviaApplication.context != null) {
      // Without a caller context no dialog can be built, so a short toast is shown instead. If
      // both contexts are null, nothing is shown.
      Toast.makeText(WeldeviaApplication.context, msgId, Toast.LENGTH_SHORT).show();
    }
  }

  public static void showServerDefaultError(Context context) {
    Toast.makeText(context, R.string.an_error_occurred_while_communicating_with_server,
        Toast.LENGTH_LONG).show();
  }

  private static Map<Integer, Integer> initMap() {
    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
    map.put(ERROR_USER_HAS_OPEN_SESSION, R.string.user_has_open_session);
    return map;
  }

  /**
   * Returns null only when error is null. Otherwise the order is: local mapping for the id, then a
   * non-empty message, then the error field, then the generic string. For example, id 73 yields
   * the open-session string even when a message is set, while id 99 with message "" and error "x"
   * yields "x".
   */
  public static String getErrorMessage(Context context, WeldeviaError error) {
    String errorStr = null;
    if (error != null) {
      Integer id = error.getId();
      if (id != null) {
        errorStr = getErrorMessage(context, id);
      }

      if (errorStr == null) {
        String message = error.getMessage();
        if (message != null && !"".equals(message)) {
          errorStr = message;
        }
      }

      if (errorStr == null) {
        String e = error.getError();
        if (e != null) {
          errorStr = e;
        } else {
          errorStr = context.getString(R.string.an_error_occurred);
        }
      }
    }
    return errorStr;
  }

  public static String getErrorMessage(Context context, int errorId) {
    Integer resId = map.get(errorId);
    return resId == null ? null : context.getString(resId);
  }

  private static boolean isError(RetrofitError error, String errorCode) {
    try {
      if (!error.toString().contains("java.net.SocketTimeoutException")) {
        WeldeviaError err = (WeldeviaError) error.getBodyAs(WeldeviaError.class);
        // A null code on the body throws here; the exception is swallowed and counts as no match.
        if (err.getCode().equals(errorCode)) {
          return true;
        }
      }
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Returns null on timeout or when the body cannot be read as a WeldeviaError.
   */
  public static WeldeviaError getWeldeviaError(RetrofitError error) {
    try {
      if (!error.toString().contains("java.net.SocketTimeoutException")) {
        return (WeldeviaError) error.getBodyAs(WeldeviaError.class);
      }
    } catch (Exception e) {
    }
    return null;
  }

  public interface IOnErrorCodeEqual {
    void errorHappened(String errorCode);
  }
}
