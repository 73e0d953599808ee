/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package cn.evmerix.babybodyguard.even;

public class PhotoLoadEven {
}
