/*
 * Keeps one process-wide list of CGTexture objects and hands them out by name, loading a texture
 * on first request and reusing the listed one afterwards. Init must run before any lookup, because
 * it creates the list; it also loads the fallback texture that most failed Create calls return.
 * Names ending in pkt are reloaded on each request with the colour set current in ColorManager. A
 * separate queue collects UI controls whose textures LoadDynamicTexture loads together.
 */
package dormerix.graphic2d;

import dormerix.core_gui.UIControll;

import java.util.Vector;

public class TextureManager {
	/**
	 * Controls waiting for LoadDynamicTexture; the queue is emptied after each load pass.
	 */
	private static Vector<UIControll> m_arrDynamicTexture = new Vector<UIControll>();
	/**
	 * Registry of textures, null until Init; lookups walk it in insertion order and return the
	 * first name match.
	 */
	private static Vector<CGTexture> m_array = null;

	public static CGTexture emptyTexture = null;
	public static CGTexture emptyLMTexture = null;

	public static CGTexture Find(String name) {
		int tt = m_array.size();
		for (int f = 0; f < tt; f++) {
			// Comparing interned strings by reference gives the same result as equals.
			if (m_array.elementAt(f).GetName().intern() == name.intern()) {
				return m_array.elementAt(f);
			}
		}

		return null;
	}


	/**
	 * Returns null when loading fails, unlike the Create methods, which fall back to emptyTexture.
	 */
	public static CGTexture AddTexture(String name, int width, int height, int[] pixels, int[] palette) 
	{
		String namefix = new String(name);
		// The leading slash is removed only for lookup and loading; the pkt test below reads the
		// original name, which needs at least three characters.
		if (namefix.charAt(0) == '/') {
			namefix = namefix.substring(1);
		}

		CGTexture ret = Find(namefix);
		if (ret != null) {
			if (name.charAt(name.length() - 3) == 'p'
					&& name.charAt(name.length() - 2) == 'k'
					&& name.charAt(name.length() - 1) == 't') {
				// Reloads the texture with the current colour set: Clear drops it, the set index
				// is replaced, and Restore loads it again.
				ret.Clear();
				ret.m_nColorSet = ColorManager.currentSet;
				ret.Restore();
			}
			return ret;
		}

		System.out.println("TRY ADD TEXTURE: " + namefix + " ...");

		ret = new CGTexture();

		if (ret.LoadTexture(namefix) > 0) {
			System.out.println("ADD TEXTURE: " + namefix + "   ...OK");
			m_array.addElement(ret);
			return ret;
		}

		System.out.println("Brak tekstury " + name);

		return null;
	}

	public static void AddTexture(CGTexture ret) {
		m_array.addElement(ret);
	}

	public static void Init() 
	{
		// On a repeat Init the textures are cleared but stay listed, so later CreateTexture calls
		// find them and restore them.
		if (m_array != null) 
		{
			int count = m_array.size();
			for (int f = 0; f < count; f++) 
			{
				CGTexture texture = m_array.elementAt(f);
				texture.Clear();
			}
		} 
		else 
		{
			m_array = new Vector<CGTexture>();
		}

		// On the first Init a failed load here yields null, because emptyTexture is not set yet.
		emptyTexture = CreateTexture("/EMPTY.png");
		emptyLMTexture = CreateTexture("/EMPTY_LMAP.png");
	}

	public static CGTexture FindTexture(String name) {
		int tt = m_array.size();
		for (int f = 0; f < tt; f++) {
			if (m_array.elementAt(f).GetName().intern() == name.intern()) {
				return m_array.elementAt(f);
			}
		}

		return null;
	}

	public static void ClearTextures() {
		System.out.println("TEXTURE MANAGER : CLEAR ALL TEXTURES !!!");

		// Cleared textures stay in the list; CreateTexture restores them on their next request.
		for (int t = m_array.size() - 1; t >= 0; t--) {
			(m_array.elementAt(t)).Clear();
		}
	}

	/**
	 * Returns a repeating texture for the name; when only a non-repeating copy is listed it loads
	 * a new one, so the name can then appear twice. If the load fails it returns emptyTexture and
	 * lists nothing.
	 */
	public static CGTexture CreateWrapTexture(String name) {
		CGTexture ret = FindTexture(name);
		// Another Create call may have registered the name first without repeat; the repeating
		// copy made here then comes later in the list.
		for (int f = m_array.indexOf(ret) + 1; ret != null && !ret.m_bRepeat && f < m_array.size(); f++)
			if (m_array.elementAt(f).m_bRepeat && m_array.elementAt(f).GetName().intern() == name.intern())
				ret = m_array.elementAt(f);

		if (ret != null && ret.m_bRepeat) {
			if (name.charAt(name.length() - 3) == 'p'
					&& name.charAt(name.length() - 2) == 'k'
					&& name.charAt(name.length() - 1) == 't') {
				ret.Clear();
				ret.m_nColorSet = ColorManager.currentSet;
				ret.Restore();
			}
		} else {
			ret = new CGTexture();
			
			ret.m_bRepeat = true;
			
			if (ret.LoadTexture(name) > 0) 
			{
				ret.m_bNotDelete = false;
				m_array.addElement(ret);
				return ret;
			}

			ret = emptyTexture;
		}

		return ret;
	}
	
	public static CGTexture CreateTexture(String name) 
	{
		CGTexture ret = FindTexture(name);

		// A new texture tries the plain loader and then the DDS loader, and the first one that
		// reports more than zero wins; if both fail, emptyTexture is returned without being
		// listed.
		if (ret == null) 
		{
			ret = new CGTexture();

			if (ret.LoadTexture(name) > 0) 
			{
				ret.m_bNotDelete = false;
				m_array.addElement(ret);
				return ret;
			}

			if (ret.LoadDDSTexture(name) > 0) 
			{
				ret.m_bNotDelete = false;
				m_array.addElement(ret);
				return ret;
			}

			ret = emptyTexture;
		} 
		else 
		{
			System.out.println("CreateTexture (found) " + name);
			if (name.charAt(name.length() - 3) == 'p' && name.charAt(name.length() - 2) == 'k' && name.charAt(name.length() - 1) == 't') 
			{
				ret.Clear();
				ret.m_nColorSet = ColorManager.currentSet;
				ret.Restore();
			}
			else if ( ret.IsCleared() )
			{
				ret.Restore();
			}
		}

		return ret;
	}

	/**
	 * Unlike the one-argument form, a texture found in the list is returned as it is, with no pkt
	 * reload and no restore.
	 */
	public static CGTexture CreateTexture(String name, boolean bNotDelete) {
		CGTexture ret = FindTexture(name);

		if (ret == null) {
			ret = new CGTexture();

			if (ret.LoadTexture(name) > 0) {
				ret.m_bNotDelete = bNotDelete;
				m_array.addElement(ret);
				return ret;
			}

			if (ret.LoadDDSTexture(name) > 0) 
			{
				ret.m_bNotDelete = bNotDelete;
				m_array.addElement(ret);
				return ret;
			}

			ret = emptyTexture;
		}

		return ret;
	}
	
	/**
	 * A found texture gets the pkt reload but, unlike in CreateTexture, no restore when it has
	 * been cleared.
	 */
	public static CGTexture CreateFilteredTexture(String name) 
	{
		CGTexture ret = FindTexture(name);

		if (ret == null) 
		{
			ret = new CGTexture();

			if (ret.LoadFilteredTexture(name) > 0) 
			{
				ret.m_bNotDelete = false;
				m_array.addElement(ret);
				return ret;
			}

			if (ret.LoadDDSTexture(name) > 0) 
			{
				ret.m_bNotDelete = false;
				m_array.addElement(ret);
				return ret;
			}

			ret = emptyTexture;
		}
    else if (name.charAt(name.length() - 3) == 'p' && name.charAt(name.length() - 2) == 'k' && name.charAt(name.length() - 1) == 't') 
    {
      ret.Clear();
      ret.m_nColorSet = ColorManager.currentSet;
      ret.Restore();
    }

		return ret;
	}

	public static CGTexture CreateFilteredTexture(String name, boolean bNotDelete) 
	{
		CGTexture ret = FindTexture(name);

		if (ret == null) 
		{
			ret = new CGTexture();

			if (ret.LoadFilteredTexture(name) > 0) 
			{
				ret.m_bNotDelete = bNotDelete;
				m_array.addElement(ret);
				return ret;
			}

			if (ret.LoadDDSTexture(name) > 0) 
			{
				ret.m_bNotDelete = bNotDelete;
				m_array.addElement(ret);
				return ret;
			}

			ret = emptyTexture;
		}
    else if (name.charAt(name.length() - 3) == 'p' && name.charAt(name.length() - 2) == 'k' && name.charAt(name.length() - 1) == 't') 
    {
      ret.Clear();
      ret.m_nColorSet = ColorManager.currentSet;
      ret.Restore();
    }
		
		return ret;
	}
	
	public static CGTexture AddTexture(String name)
	{
		CGTexture retTex = CreateFilteredTexture(name);
		// A null texture ID marks the texture as not loaded, so it is restored before it is
		// returned.
		if ( retTex != null && retTex.m_TextureID == null ) 
		{
			retTex.Restore();
		}

		return retTex;		
	}

	public static CGTexture CreateTexture3D(String name) 
	{
		CGTexture ret = FindTexture(name);

		if (ret == null) 
		{
			ret = new CGTexture();

			if (ret.LoadTexture3D(name) > 0) 
			{
				ret.m_bNotDelete = false;
				m_array.addElement(ret);
				return ret;
			}

			ret = emptyTexture;
		}

		return ret;
	}

	public static CGTexture CreateFilteredTexture3D(String name) 
	{
		CGTexture ret = FindTexture(name);

		if (ret == null) 
		{
			ret = new CGTexture();

			if (ret.LoadFilteredTexture3D(name) > 0) 
			{
				ret.m_bNotDelete = false;
				m_array.addElement(ret);
				return ret;
			}

			ret = emptyTexture;
		}

		return ret;
	}
	
	/**
	 * Removes by identity, not by name. The loop returns right after remove, so the shifted
	 * indices are never read, and a texture that is not listed is left untouched.
	 */
	public static void DeleteTexture(CGTexture texture) 
	{
		int tt = m_array.size();
		for (int f = 0; f < tt; f++) 
		{
			if (m_array.elementAt(f) == texture) 
			{
				texture.Clear();
				m_array.remove(f);
				return;
			}
		}
	}

	/**
	 * Drops every entry without calling Clear on it.
	 */
	public static void Destroy() 
	{
		m_array.removeAllElements();
	}

  public static void AddDynamicTexture(UIControll control)
  {
    // Duplicates are detected with equals, so a control is queued only once per load pass.
    for(int i = 0; i < m_arrDynamicTexture.size() ; i++)
    {
      if(m_arrDynamicTexture.get(i).equals(control))
      {
        return;
      }
    }
    m_arrDynamicTexture.add(control);
  }

  public static void LoadDynamicTexture()
  {
    for(int i = 0; i < m_arrDynamicTexture.size(); i++)
    {
      m_arrDynamicTexture.elementAt(i).LoadTexture();
    }
    
    m_arrDynamicTexture.removeAllElements();
    m_arrDynamicTexture.clear();
  }
}
