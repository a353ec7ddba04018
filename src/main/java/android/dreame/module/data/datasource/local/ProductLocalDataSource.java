/*
 * Declares a product local data source class with no fields or methods.
 */
package android.dreame.module.data.datasource.local;

public final class ProductLocalDataSource {

}
