// Stand-in for the GDT action library's privacy answerer, which the game implements.
package com.qq.gdt.action;

public abstract class d_2 {
    public abstract boolean b();
}
