package co.weldevia.service.model.lock;

/**
 * A lock as the server returns it.
 */
public class Lock {
}
