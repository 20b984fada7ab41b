/* Stand-in for the maker's image pool SDK: the contract of an image quality strategy the pool is given. */
package com.taobao.tao.imagepool;

public interface ImageQualityStrategy {
}
