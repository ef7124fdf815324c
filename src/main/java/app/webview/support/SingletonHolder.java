/*
 * Exposes one public, mutable static slot holding a shared SingletonHolder.
 */
package app.webview.support;

public class SingletonHolder {

  public static SingletonHolder instance;
}
