package android.dreame.module.dto;

/**
 * The base of the request bodies that the app sends to its servers.
 */
public class BaseDTO {
}
