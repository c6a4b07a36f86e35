// Small working replacement for the maker's common adapter ISpanSizeResolver: an item that tells
// a grid how many spans it takes.
package com.ufotosoft.common.adapter;

public interface ISpanSizeResolver {

    int getSpanSize();
}
