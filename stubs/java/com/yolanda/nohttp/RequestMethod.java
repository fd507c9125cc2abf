/*
 * Stand-in for NoHttp's RequestMethod (no registry serves NoHttp): the HTTP verbs.
 */
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE
}
