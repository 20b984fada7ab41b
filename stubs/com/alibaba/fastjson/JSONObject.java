/* Stand-in for the JSON library's object type: an ordered map of names to values. */
package com.alibaba.fastjson;

import java.util.LinkedHashMap;

/**
 * Unlike fastjson, whose default JSONObject wraps a HashMap and adds typed getters such as
 * getString, this keeps insertion order and has only the Map methods.
 */
public class JSONObject extends LinkedHashMap<String, Object> {
}
