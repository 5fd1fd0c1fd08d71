/*
 * Empty abstract base that TextReader extends; it declares no members.
 */
package jp.co.welrenix.audio.io;

public abstract class BaseIo {
}
