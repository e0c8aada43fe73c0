/*
 * Serializable wrapper around one full news article.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class NewsContentObject implements Serializable{
	
	public Article Article;

	/**
	 * This is a non-static inner class, so creating an Article needs an enclosing
	 * NewsContentObject instance.
	 */
	public class Article
	{
		public String Author;
		public String HeadLine;
		public String Content;
		public String Date;
		public String ImageUrl;
		public String WebURL;
	}
}
