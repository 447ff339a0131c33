// Stand-in for PickImage (com.vansuita.pickimage): receives a pick's result.
package com.vansuita.pickimage.e;

public interface b {
    void a(com.vansuita.pickimage.b.a result);
}
