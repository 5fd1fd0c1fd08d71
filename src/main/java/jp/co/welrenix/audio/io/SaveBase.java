/*
 * Empty abstract base that SaveData extends; it declares no members.
 */
package jp.co.welrenix.audio.io;

public abstract class SaveBase {
}
