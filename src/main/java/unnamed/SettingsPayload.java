/*
 * A version-tagged pair of settings and elements strings plus a hash of both, each field carrying
 * a FieldName key. The hash is computed once, in the constructor; the setters and resetVersion
 * change fields without touching md5.
 */
package unnamed;

class 
SettingsPayload
{
   @FieldName(value = "version")
   private 
   int version = 9;
   @FieldName(value = "settings")
   private 
   String settings;
   @FieldName(value = "elements")
   private 
   String elements;
   @FieldName(value = "md5")
   private 
   String md5;

   public SettingsPayload(
   String settingsString ,
   String elementsString)
   {
      settings = settingsString ;
      elements = elementsString;
      // The literal 9 equals the default version; for settings "a" and elements "b" the input is
      // "9ab".
      String hashInput = "9" + settingsString + elementsString; 
      
               
               md5 = FramegenPrefs.hash(hashInput);
   }


   
	public final
	String getMd5() {
		return md5;
	}
	
	public final
	String getElements() {
		return elements;
	}
	
	public final
	String getSettings() {
		return settings;
	}
	
	
	public final
	int getVersion() {
		return this.version;
	}

	public final
	void resetVersion(){
		this.version = 9;
	}
	
	public final void setElements(String js) {
		this.elements = js;
	}

	public final void setSettings(String js) {
		this.settings = js;
	}

}
