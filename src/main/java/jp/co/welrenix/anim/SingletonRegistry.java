/*
 * Process-wide holder of a raw list; getInstance returns null until initialize runs, and each
 * initialize replaces the list.
 */
package jp.co.welrenix.anim;

import java.util.ArrayList;

public class SingletonRegistry {
    static SingletonRegistry instance;

    ArrayList items = new ArrayList();

    SingletonRegistry() {
    }

    public static void initialize() {
        instance = new SingletonRegistry();
    }

    public static SingletonRegistry getInstance() {
        return instance;
    }

    public ArrayList getItems() {
        return items;
    }
}
