// Stand-in for PickImage (com.vansuita.pickimage): where a picture came from.
package com.vansuita.pickimage.enums;

public enum EPickType {
    GALLERY, CAMERA
}
