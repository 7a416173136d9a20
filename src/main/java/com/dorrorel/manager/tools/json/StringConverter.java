package com.dorrorel.manager.tools.json;

import com.dorrorel.manager.tools.StringNullAdapter;

/**
 * The String converter GsonConverter registers: null strings read and write as "".
 */
public class StringConverter extends StringNullAdapter {
}
