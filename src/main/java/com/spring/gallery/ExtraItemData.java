package com.spring.gallery;

import java.io.Serializable;

/**
 * An extra tile a caller of ImagePicker adds to the grid; it travels inside MetaData.
 */
public class ExtraItemData implements Serializable {
}
