package com.dorrorel.manager.utils;

/**
 * Package-private with no members; only code in this package can refer to it.
 */
class UserLoginJson {

}
