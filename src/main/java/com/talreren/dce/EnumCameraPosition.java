package com.talreren.dce;

/** 
 *	This is an enumeration class used to set whether to open front or rear camera on mobile devices.
 */
public enum EnumCameraPosition
{
   // Front camera.
   CP_FRONT(0),
   // Rear camera.
   CP_BACK(1);
   private int value;
   EnumCameraPosition(int value)
   {
      this.value = value;
   }
   /**
    * Maps 0 to CP_FRONT and 1 to CP_BACK. Any other value returns null, so callers must check.
    */
   public static EnumCameraPosition fromValue(int value) {
       for (EnumCameraPosition type : EnumCameraPosition.values()) {
           if (type.value == value) {
               return type;
           }
       }
       return null;
   }
}
