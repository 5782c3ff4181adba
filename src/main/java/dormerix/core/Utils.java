/*
 * Static helpers for reading length-prefixed strings, rectangle hit tests, parsing '$'-delimited
 * replies, percent-encoding, 2D geometry, degree tables, time formatting and line splitting. COS
 * and SIN read tables that stay zero until initTRIGONOMETRY runs. The font-aware
 * getEncodedTextLines splits on char 255, then fitWidth wraps the pieces while the font size is
 * temporarily changed.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.util.Vector;

public class Utils 
{
	
	 /**
	  * Reads an int length, then one byte per char. Bytes above 0x7F are sign-extended to chars
	  * from U+FF80 up. A failed or short read, or a negative length, returns null.
	  */
	 public static String importString(DataInputStream dis)
	 {
		try
		{
		  int size = dis.readInt();
		  char [] str = new char[size];
		  for(int i=0; i< size;i++)
		  {
			  str[i] = (char)dis.readByte();
		  }
			return new String(str);
		}
		catch(Exception e)
		{
			return null;
		}

	}
	/**
	 * Bounds are exclusive, so a point on any edge counts as outside.
	 */
	public static boolean isPointInRect(int mPx, int mPy, int XMin, int YMin,int XMax,int YMax)
	{
		if(mPx > XMin && mPx< XMax)
		{
			if(mPy > YMin && mPy< YMax)
			{
				return true;
			}
		}
		return false;
	}
	public static boolean isPointInRect2(int mPx, int mPy, int XMin, int YMin,int W,int H)
	{
	    return isPointInRect(mPx,mPy,XMin,YMin,XMin+W,YMin+H);
	}
	
    public static void drawString(String text, int px, int py, int frameColor, int textColor)
    {
    }
	
    /**
     * Names and values alternate, each ended by '$'. "a$1$b$2$" adds a and b to vVariables, 1 and
     * 2 to vValues, and returns true. "a$1$b$" returns false with b added but no value for it.
     * Text after the last '$' is dropped.
     */
    public static boolean parseNetResults(Vector vVariables, Vector vValues, String sData)
    {
        int i = 0;
        
        while (true)
        {
            int iOld = i;
            i = sData.indexOf('$', i); 
            if (i == -1)
            	return true;
            vVariables.addElement(sData.substring(iOld, i));
            iOld = i + 1;
            i = sData.indexOf('$', iOld);
            if (i == -1)
            	return false;
            vValues.addElement(sData.substring(iOld, i));
            i++;
        }
    }
    
    /**
     * Letters, '_', '?' and the range ',' to ';' (covering '-', '.', '/', digits and ':') pass
     * through. Any other char becomes '%' plus its lowercase hex code, padded only below 0x10: '#'
     * gives %23 and a newline gives %0a.
     */
    public static String urlEncoder(String data) 
    {
    	if(data==null)
    	{
    		return data;
    	}
    	StringBuffer	returnedString = new StringBuffer(data.length()*3);
    	char			temp;
    	
    	try
    	{
    		for(int i = 0; i < data.length(); i++)
    		{
    			//checking every character  
    			temp = data.charAt(i);
    			
    			//process each character
    			if (temp == '&')
    			{
    				returnedString.append("%26");
    			}
    			else if (temp == ' ')
    			{
    				returnedString.append('+');
    			}
    			//"safe" characters are kept as they are
    			else if ((temp >= ',' && temp <= ';')
    					||	(temp >= 'A' && temp <= 'Z')
    					||	(temp >= 'a' && temp <= 'z')
    					||	(temp == '_') || (temp == '?'))
    			{
    				returnedString.append(temp);
    			}
    			else {
    				returnedString.append('%');
    				if (temp > 0x000F)
    					returnedString.append (Integer.toHexString((int)temp));
    				else
    					returnedString.append("0" + Integer.toHexString((int)temp));
    			}
    			
    		}
    		return returnedString.toString();
    	}
    	catch (Exception e)
    	{
    		return null;
    	}
    }
    
    /**
     * Returns the distance itself, not its square, from (x, y) to the infinite line through (x1,
     * y1) and (dx, dy). Point (3, 4) against the line (0, 0)-(10, 0) gives 40 / 10 = 4. Equal line
     * points give 0 / 0, which is NaN.
     */
    public static float sqrDist(float x, float y, float x1, float y1, float dx, float dy)
	{
		float ux = dx - x1;
		float uy = dy - y1;
		float uv = Math.abs((y1 - y) * ux - (x1 - x) * uy);
		return uv / (float)Math.sqrt(ux * ux + uy * uy);	
	}
    
    private static float[] cos_Table = new float[360];
    private static float[] sin_Table = new float[360];
    /**
     * Fills one entry per whole degree; until this runs, COS and SIN return 0 for every angle.
     */
    public static void initTRIGONOMETRY()
    {
    	int i = 0;
    	for (i=0;i < 360 ;i++ )
    	{
    		cos_Table[i] = (float)Math.cos(Math.toRadians((float)i));
    		sin_Table[i] = (float)Math.sin(Math.toRadians((float)i));
    	}
    }
    /**
     * Truncates toward zero before wrapping, so 45.9 reads entry 45 and -90 reads entry 270; SIN
     * does the same.
     */
    public static float COS(float angle) { 
        int a = (int)angle % 360;
        if (a < 0) a = 360 + a;
        return cos_Table[a]; 
    }
    public static float SIN(float angle) { 
        int a = (int)angle % 360;
        if (a < 0) a = 360 + a;
        return sin_Table[a]; 
    }
    
    
    /**
     * The input is in milliseconds, and 83456 gives "01:23:45" for minutes, seconds and
     * hundredths. Minutes aren't capped, so a full hour shows as 60.
     */
    public static String formatTimeAsc(long tm_)
    {
    	StringBuffer result = new StringBuffer();
    	
    	long sec = tm_/1000;
    	long min = sec/60;
        sec = sec%60;
        long ms = (tm_%1000)/10;

        if(min<10)
        	result.append(0);
        result.append(min);
        result.append(":");
        if(sec<10)
        	result.append(0);
        result.append(sec);
        result.append(":");
        if(ms<10)
        	result.append(0);
        result.append(ms);		
        return result.toString();
    }
    /**
     * Minutes are not padded, and a colon follows each shown field that has a later one. 83456
     * with all flags gives "1:23:45", and with seconds off it gives "1:45".
     */
    public static String formatTime(long tm_, boolean min_, boolean sec_,boolean ms_)
    {
    	StringBuffer result = new StringBuffer();
    	
    	long sec = tm_/1000;
    	long min = sec/60;
        sec = sec%60;
        long ms = (tm_%1000)/10;
        
        if(min_)result.append(min);
        if((sec_||ms_)&&min_)result.append(":");
        if(sec_)
        {
        	if(sec<10)
        		result.append(0);
        	result.append(sec);
        	if(ms_)result.append(":");
        }
        if(ms_)
        {
        	if(ms<10)
        		result.append(0);
        	result.append(ms);		
        }
        return result.toString();
    }

    
    
    
    
    
    //--------------------------------------------------------------------------------------------
    //  splits text at 0xFF line markers; returns the number of lines
    //--------------------------------------------------------------------------------------------
    public static int getEncodedTextLines(String data,Vector<String> vStrings) {
        // Counts markers plus one, and after each cut it restarts the scan at the new front via i
        // = -1. Text ab, a marker, then cd adds ab and cd and returns 2. A trailing marker is
        // counted but adds no empty line, and empty data adds nothing and returns 1.
        int counter=1;
        for(int i=0;i<data.length();i++) {
            if(data.charAt(i)=='\u00ff') {
            	if(i==0)
            	{
                    vStrings.addElement(new String(""));
                    data=data.substring(1);            		
            	}
            	else
            	{
                    vStrings.addElement(data.substring(0,i));
                    data=data.substring(i+1);            		
            	}
                counter++;
                i=-1;
            }
            else if(i==data.length()-1)
            {
                vStrings.addElement(data);
                
            }
            
        }
        return counter;
    }
    /**
     * Restores the old font size afterwards, and empty data yields one empty piece. The return
     * value is the full size of vStrings, so it includes entries the caller put there before.
     */
    public static int getEncodedTextLines(int font,String data,Vector<String> vStrings,float i_w,float f_w) {
        float old_w=ApplicationData.getFontByID(font).GetSize();
        ApplicationData.getFontByID(font).SetSize(i_w);
        Vector v=new Vector();
        int i=0;
        while(true)
        {
    		int k=data.indexOf((char)255,i);        	
    		if(k==-1)break;
    		v.addElement(data.substring(i,k));
        	i=k+1;
        }
        if(i<data.length())
        	v.addElement(data.substring(i,data.length()));
        if(v.size()==0)
        	v.addElement(data);
    	fitWidth(v, vStrings, f_w,font);
    	
    	ApplicationData.getFontByID(font).SetSize(old_w);
    	
        return vStrings.size();
    }
    /**
     * Cuts each piece after every separator. A chunk joins the current row while row plus chunk
     * measures under W; otherwise the row is flushed and the chunk starts a new one. An overwide
     * chunk stays whole on its own row, and each piece adds at least one row.
     */
    public static void fitWidth(Vector v,Vector<String> vStrings,float W,int font)
    {
        String sSeparator=ApplicationData.defaultFont.encodeDynamicString(" ");
        int i=0;
        String buffer=new String();
        while(i<v.size())
        {
        	String current=(String) v.elementAt(i);
        	String currentRowResult=new String();
        	int ksave=0;
        	while(true)
        	{
        		int k=current.indexOf(sSeparator,ksave);
        		if(k==-1)
        			break;
        		String newBuffer=buffer + current.substring(ksave,k+1);
    			if(ApplicationData.getFontByID(font).GetStringWidth(currentRowResult+ newBuffer)<W)
    				currentRowResult+=current.substring(ksave,k+1);
    			else
    			{
    				if(!currentRowResult.equals(""))
    					vStrings.addElement(currentRowResult);
    				currentRowResult= current.substring(ksave,k+1);
    			}
    			ksave=k+1;
        	}
            String newBuffer=buffer + current.substring(ksave,current.length());
        	if(ApplicationData.getFontByID(font).GetStringWidth(currentRowResult+ newBuffer)<W)
 			   vStrings.addElement(currentRowResult+ current.substring(ksave,current.length()));
        	else
        	{
        		if(!currentRowResult.equals(""))
        			vStrings.addElement(currentRowResult);
        		vStrings.addElement(current.substring(ksave,current.length()));
        	}
        	i++;
        }
    }
    public static int CLAMP_INT(int V,int min,int max)
    {
        return V<min?min:(V>max?max:V);
    }
    public static float Lerp(float a,float b,float s)
    {
        return a * (1.f - s) + b*s;  
    }
    /**
     * Uses strict bounds on both parameters, so touching at an endpoint, or parallel or collinear
     * segments, give false. A(0,0)-B(2,2) against C(0,2)-D(2,0) gives denom -8 and t = s = 0.5, so
     * the result is true.
     */
    public static boolean intersection(float Ax,float Ay,float Bx,float By,float Cx, float Cy , float Dx,float Dy) {
        float denom = ((Dy-Cy)*(Bx-Ax) - (Dx-Cx)*(By-Ay));

        if (denom == 0) { return false; }

        float t = ((Dx-Cx)*(Ay-Cy) - (Dy-Cy)*(Ax-Cx))/denom;
        float s = ((Bx-Ax)*(Ay-Cy) - (By-Ay)*(Ax-Cx))/denom;

        if (t > 0 && t < 1 && s > 0 && s < 1) return true;
        else return false;
    }
    
    
}
