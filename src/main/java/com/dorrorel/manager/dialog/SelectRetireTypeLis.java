/*
 * Callback for the two choices offered by SelectRetireTypeDialog.
 */
package com.dorrorel.manager.dialog;

public interface SelectRetireTypeLis
{
     void retireAll();
     void retireSelect();
}
