/*
 * Subscriber ranges, each mapped to a short lowercase code returned by getCode.
 */
package rcf.api.model;

public enum Range 
{
	IPDIAL("ipdial"), 
	BUSINESS_EVERYWHERE("bew"), 
	NEXT_ENABLER("next"), 
	X25("x25");
	private String code;
	Range(final String code) 
	{
		this.code = code;
	}
	public String getCode() 
	{
		return code;
	}
}
