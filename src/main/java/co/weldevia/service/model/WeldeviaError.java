package co.weldevia.service.model;

/**
 * The error body the server sends, read by Retrofit's Gson converter.
 */
public class WeldeviaError {
  private Integer id;
  private String code;
  private String message;
  private String error;

  public Integer getId() {
    return id;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public String getError() {
    return error;
  }
}
