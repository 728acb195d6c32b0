/*
 * Empty abstract base shared by the request classes; it holds no state or methods.
 */
package com.caltavo.standalone.request;

abstract public class BaseRequest {
}
