/* Stand-in for Baidu's search SDK (not served): a result type of a search the app never makes. */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
