package com.spring.makeup.route;

/**
 * One route table: gives the fully qualified class name for a path, or null when it does not know
 * the path.
 */
public interface IProvider {
    String build(String path);
}
