package com.jaltatia.spirit.security.login;

import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.security.exception.UnableToDecryptPasswordException;
import com.jaltatia.spirit.security.helper.SpiritPasswordHelper;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * <p> This <code>LoginModule</code> queries the LDAP directory service to
 * authenticate a user.
 */
public class SpiritLdapLoginModule implements LoginModule
{
	/*
	 * Resource bundle
	 */
	private static ResourceBundle rb = null;

	/**
	 * Constants
	 */
	private static final String USERNAME_KEY =
		"javax.security.auth.login.name";

	/**
	 * Options
	 */
	private static final String USER_PROVIDER = "userProvider";
	private static final String USER_FILTER = "userFilter";

	/**
	 * Tokens
	 */
	private static final String USERNAME_TOKEN = "{USERNAME}";
	private static final Pattern USERNAME_PATTERN =
		Pattern.compile("\\{USERNAME\\}");

	/**
	 * Miscellaneous
	 */

	private String userProvider;
	private String userFilter;
	private boolean debug = false;
	private boolean succeeded = false;
	private boolean commitSucceeded = false;
	private String username;
	private boolean useSSL;
	private SpiritLdapPrincipal ldapPrincipal;
	private SpiritUserPrincipal userPrincipal;
	private Subject subject;
	private CallbackHandler callbackHandler;
	private Map sharedState;
	private Map options;

	private LdapContext ctx;

	private Matcher filterMatcher = null; // Username matcher

	private Matcher groupMatcher = null; // groupFilter matcher

	private Hashtable ldapEnvironment;

	private SearchControls constraints = null; // Search constraints

	private boolean isIdentityAssertion;
	private String appAuthID;
	private String appAuthPassword;

	private String groupFilter;
	private String groupBaseDN;
	private String groupScope;
	private Set groupPrincipal = null;

	private static final String USERDN_TOKEN = "{dn}";
	private static final Pattern USERDN_PATTERN =
		Pattern.compile("\\{dn\\}");

	private SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();
	private SPIRITLogger auditLgr = SPIRITLogger.getAuditLogger();

	/**
	 * Initialize this <code>LoginModule</code>.
	 *
	 * @param subject the <code>Subject</code> to be authenticated.
	 * @param callbackHandler the <code>CallbackHandler</code> for this
	 * <code>LoginModule</code>.
	 * @param sharedState shared <code>LoginModule</code> state.
	 * @param options the parameters specified in the login configuration
	 * for this particular <code>LoginModule</code>.
	 */
	public void initialize(
		Subject subject,
		CallbackHandler callbackHandler,
		Map sharedState,
		Map options)
	{
		if(rb == null) {

		    rb = ResourceBundle.getBundle("spirit_security");
		}

		this.subject = subject;
		this.callbackHandler = callbackHandler;
		this.sharedState = sharedState;
		this.options = options;

		// Only the text "true" in any letter case turns identity assertion on; a missing or other
		// value leaves it off, and login() then always returns false.
		isIdentityAssertion =
			"true".equalsIgnoreCase((String) options.get("IdentityAssertion"));

		if (lgr != null)
			lgr.debug(" Assertion " + isIdentityAssertion);

		/*
		 * Add standard properties.
		 */
		ldapEnvironment = new Hashtable(9); // Initial capacity for the
		// default properties
		ldapEnvironment.put(
			Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.jndi.ldap.LdapCtxFactory");

		/*
		 * Add applicable configuration file properties.
		 */
		final Set keyValuePairs = options.entrySet();

		Iterator i = keyValuePairs.iterator();

		while (i.hasNext())
		{
			final String key = (String) ((Map.Entry) i.next()).getKey();

			// Any option whose key contains a dot is passed straight into the JNDI environment,
			// for example "java.naming.referral". Plain module options such as "userFilter" or
			// "debug" have no dot and stay out.
			if (key.indexOf(".")  > -1)
			{
				ldapEnvironment.put(key, options.get(key));
			}
		}

		/**
		 * ***************************************** Process options
		 * ******************************************
		 */

		/*
		 * User provider.
		 */
		userProvider = (String) options.get(USER_PROVIDER);

		if (userProvider != null)
		{
			// With no userProvider there is no PROVIDER_URL, and login() stops before any
			// connection is made.
			ldapEnvironment.put(Context.PROVIDER_URL, userProvider);
		}

		/*
		 * User filter.
		 */
		userFilter = (String) options.get(USER_FILTER);

		if (userFilter != null)
		{
			/*
			 * Store the "{USERNAME}" pattern
			 */
			if (userFilter.indexOf(USERNAME_TOKEN) != -1)
			{
				// The matcher is kept and reused for each login. replaceAll resets it first, so a
				// second call still replaces every "{USERNAME}".
				filterMatcher = USERNAME_PATTERN.matcher(userFilter);
			}

			// Search controls exist only when a userFilter is set. findUserDN is reached only in
			// that case, so it never searches with null controls.
			constraints = new SearchControls();

			// Search scope: SearchControls.SUBTREE_SCOPE
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

			// Return no attrs
			constraints.setReturningAttributes(new String[] {
			});

			// Return obj flag
			constraints.setReturningObjFlag(true);
		}

		/*
		 * SSL.
		 */
		if ("false".equalsIgnoreCase(((String) options.get("useSSL"))))
		{
			useSSL = false;
			ldapEnvironment.remove(Context.SECURITY_PROTOCOL);
		}
		else
		{
			useSSL = true;
			ldapEnvironment.put(Context.SECURITY_PROTOCOL, "ssl");
		}

		/*
		 * Debug.
		 */
		debug = "true".equalsIgnoreCase((String) options.get("debug"));

		/*
		 * Group base DN
		 */
		groupBaseDN = (String) options.get("groupBaseDN");

		appAuthID = (String) options.get("appAuthID");

		appAuthPassword = (String) options.get("appAuthPasswordEncrypted");

		/*
		 * Group filter with "{dn}" pattern
		 */
		groupFilter = (String) options.get("groupFilter");
		if (groupFilter != null && groupFilter.indexOf(USERDN_TOKEN) != -1)
		{
			// Without "{dn}" in groupFilter the matcher stays null, and the filter is sent
			// unchanged for every user.
			groupMatcher = USERDN_PATTERN.matcher(groupFilter);
		}
		/*
		 * Group search scope, given as a SearchControls scope number
		 */
		groupScope = (String) this.options.get("groupScope");

		if (debug)
		{
			if (lgr != null)
			{
				lgr.debug(" ldap env " + ldapEnvironment);
				lgr.debug(" appAuthID " + appAuthID);

				lgr.debug("\t\t[LdapLoginModule] "
								+ ("search-first mode; "
									+ ((useSSL) ? "SSL enabled" : "SSL disabled")));

			}
		}
	}

	/**
	 * Authenticates a user through an LDAP directory service. The user
	 * name is obtained from the callback handler, after which the user's
	 * entry and groups are looked up in the directory.
	 *
	 * @return true if the lookup succeeded and identity assertion is
	 * enabled, false otherwise
	 * @exception LoginException if the application password cannot be
	 * decrypted, the directory cannot be reached or the user entry is not
	 * found.
	 */
	public boolean login() throws LoginException
	{
		/*
		 * Make sure the user provider has at least been specified.
		 */
		if (userProvider == null)
		{
			throw new LoginException("Unable to locate the LDAP directory service");
		}

		if (debug)
		{
			if (lgr != null)
			{
				lgr.debug("\t\t[LdapLoginModule] "
								+ ("user provider: " + userProvider));
			}
		}
		try
		{
			// decrypt the password
			try
			{
				// The encrypted option value is decrypted here on each login into appAuthPassword,
				// which the rebinds in findUserDN and getGroups then use.
				appAuthPassword = SpiritPasswordHelper
						.getLdapPassword((String) options.get("appAuthPasswordEncrypted"));
			}
			catch (InvalidKeyException e)
			{
                if (lgr != null) {
                    lgr.error(e.getLocalizedMessage(), e);
                }
				throw new UnableToDecryptPasswordException(e.getMessage());
			}
			catch (NoSuchAlgorithmException e)
			{
                if (lgr != null) {
                    lgr.error(e.getLocalizedMessage(), e);
                }
				throw new UnableToDecryptPasswordException(e.getMessage());
			}
			catch (IllegalBlockSizeException e)
			{
                if (lgr != null) {
                    lgr.error(e.getLocalizedMessage(), e);
                }
				throw new UnableToDecryptPasswordException(e.getMessage());
			}
			catch (NoSuchPaddingException e)
			{
                if (lgr != null) {
                    lgr.error(e.getLocalizedMessage(), e);
                }
				throw new UnableToDecryptPasswordException(e.getMessage());
			}
			catch (BadPaddingException e)
			{
                if (lgr != null) {
                    lgr.error(e.getLocalizedMessage(), e);
                }
				throw new UnableToDecryptPasswordException(e.getMessage());
			}

			// A decryption that yields null or empty text is treated as failure, so the search
			// never binds with no password.
			if (appAuthPassword == null || appAuthPassword.length() == 0)
			{
				throw new UnableToDecryptPasswordException(
					"Unable to Decrypt the password for user " + appAuthID);
			}
			/*
			 * If "search-first mode" (user search), search the LDAP
			 * directory for the user's entry (which will occur when a
			 * user filter has been specified) and authenticate that
			 * user.
			 */
			attemptAuthentication(true);
			// The directory lookup alone cannot make this module succeed. It succeeds only when
			// identity assertion is on.
			if (isIdentityAssertion)
			{
				succeeded = true;
			}
			else
			{
				succeeded = false;
			}
			if (debug)
			{
				if (lgr != null)
				{
					lgr.debug("\t\t[LdapLoginModule] " + "succeeded");
				}
			}
			if (auditLgr != null)
			{
				auditLgr.info("\t\t[LdapLoginModule] " + "succeeded="
								+ succeeded);
			}
			return succeeded;

		}
		catch (LoginException le)
		{
			// On failure the context is closed and the username cleared before the exception goes
			// on.
			cleanState();

			if (debug)
			{
				if (lgr != null)
				{
					lgr.debug("\t\t[LdapLoginModule] " + le.toString());
				}
			}

			throw le;
		}
	}

	/**
	 * Adds <code>LdapPrincipal</code> to this <code>Subject</code> only
	 * if the login has succeeded for the <code>LoginModule</code> in its
	 * entirety.
	 *
	 * @return true if this method succeeded, or false if this
	 * <code>LoginModule</code>'s own login failed.
	 * @exception LoginException if the commit fails.
	 */
	public boolean commit() throws LoginException
	{
		if (succeeded == false)
		{
			return false;
		}
		else
		{
			if (subject.isReadOnly())
			{
				cleanState();

				throw new LoginException("Subject is read-only");
			}

			// Principals go into the Subject only if they are not already there, so a repeated
			// commit adds nothing twice.
			final Set principals = subject.getPrincipals();

			if (!principals.contains(ldapPrincipal))
			{
				principals.add(ldapPrincipal);
			}
			if (debug)
			{
				if (lgr != null)
				{
					lgr.debug("\t\t[LdapLoginModule] "
									+ ("added LdapPrincipal \""
										+ ldapPrincipal + "\" to Subject"));
				}
			}

			if (!principals.contains(userPrincipal))
			{
				principals.add(userPrincipal);

			}
			if (debug)
			{
				if (lgr != null)
				{
					lgr.debug("\t\t[LdapLoginModule] "
									+ ("added UserPrincipal \""
										+ userPrincipal + "\" to Subject"));
				}
			}

	
			// Only SpiritGroupPrincipal members are copied. The set is cleared by cleanState()
			// below, after its members are already in the Subject.
			if (groupPrincipal != null && groupPrincipal.size() != 0)
			{
				final Iterator it = groupPrincipal.iterator();
				Object myPrincipal;

				while (it.hasNext())
				{
					myPrincipal = it.next();

					if (myPrincipal instanceof SpiritGroupPrincipal
								&& !principals.contains(myPrincipal))
					{
						principals.add(myPrincipal);

					}
				}

				if (debug)
				{
					if (lgr != null)
					{
						lgr.debug("\t\t[LdapLoginModule] "
										+ ("added GroupPrincipal \""
											+ groupPrincipal + "\" to Subject"));
					}
				}
			}

			
      
			if (debug)
			{
				if (lgr != null)
				{
					lgr.debug(" Principals " + principals.toString());
				}
			}

			// in any case, clean out state
			cleanState();

			commitSucceeded = true;
			
			auditLgr.info( "LdapLoginModule: commitSucceeded=" + commitSucceeded + " Subject ="  +  subject.toString());

			return (true);
		}
	}

	/**
	 * Aborts the authentication. <code>ldapPrincipal</code> will be
	 * assigned <code>null</code> if the login attempt failed at any stage
	 * in the entire authentication process (e.g. one of the
	 * <code>LoginModule</code> stacked on top of this one failed, etc).
	 *
	 * @return true if this method succeeded, or false if it did not need
	 * to succeed (e.g. if this <code>LoginModule</code>'s own login
	 * failed).
	 * @exception LoginException if the abort fails.
	 */
	public boolean abort() throws LoginException
	{
		if (debug)
		{
			if (lgr != null)
			{
				lgr.debug("\t\t[LdapLoginModule] " + "aborted authentication");
			}
		}

		// Three cases: this module's login failed (nothing to undo), commit never ran or failed
		// (drop the principals built in login), or commit succeeded (undo it through logout()).
		if (succeeded == false)
		{
			return false;
		}
		else if (succeeded == true && commitSucceeded == false)
		{
			/*
			 * If commit had failed, discard the principals created
			 * during login.
			 */
			succeeded = false;
			cleanState();

			ldapPrincipal = null;
			userPrincipal = null;
			groupPrincipal=null;

		}
		else
		{
			// overall authentication succeeded and commit succeeded,
			// but someone else's commit failed
			logout();
		}
		
		if (auditLgr != null)
		{
			auditLgr.debug("LdapLoginModule,aborted out " + subject.toString());
		}
		return true;
	}

	/**
	 * Logs out a user.
	 *
	 * @return true in all cases since this <code>LoginModule</code>
	 * should not be ignored.
	 * @exception LoginException if the logout fails.
	 */
	public boolean logout() throws LoginException
	{
		if (subject.isReadOnly())
		{
			cleanState();

			throw new LoginException("Subject is read-only");
		}

		final Set principals = subject.getPrincipals();
		principals.remove(ldapPrincipal);
		principals.remove(userPrincipal);
		// removing all Groups
		final Set roles = subject.getPrincipals(SpiritGroupPrincipal.class);
		subject.getPrincipals().removeAll(roles);
		

		// in any case, clean out state
		cleanState();
		succeeded = false;
		commitSucceeded = false;
		ldapPrincipal = null;
		userPrincipal = null;
		groupPrincipal = null;

		if (debug)
		{
			if (lgr != null)
			{
				lgr.debug("\t\t[LdapLoginModule] "
								+ ("logged out Subject " + subject.toString()));
			}
		}

		if (auditLgr != null)
		{
			auditLgr.debug("LdapLoginModule," + "logged out "
							+ subject.toString());
		}
		return (true);
	}

	/**
	 * Attempts to authenticate the user.
	 *
	 * @param getPasswdFromSharedState not used.
	 */
	private void attemptAuthentication(boolean getPasswdFromSharedState)
		throws LoginException
	{
		// dn stays empty when no userFilter is set. getGroups and SpiritLdapPrincipal then get "".
		String dn = "";

		getUsername();
		if (debug)
		{
			if (lgr != null)
			{
				lgr.debug("\t\t[LdapLoginModule] " + ("attempting to authenticate user: " + username));
			}
		}

		/*
		 * Attempt bind.
		 */
		try
		{
			/*
			 * Create initial context
			 */
			ctx = new InitialLdapContext(ldapEnvironment, null);

			/*
			 * A user filter has been specified - look up the user's
			 * entry.
			 */
			if (userFilter != null)
			{
				// The same context is used for the user search and the group search, so a rebind
				// done in findUserDN still holds in getGroups.
				dn = findUserDN(ctx);
			}

			
			// populate the groups
			groupPrincipal = getGroups(dn);
			
		}
		catch (NamingException e)
		{
			// Something went wrong
			throw (LoginException)
				new FailedLoginException("Cannot bind to LDAP server")
					.initCause(e);
		}

		/*
		 * Add the entry to the sharedState map.
		 */
		if (!sharedState.containsKey(USERNAME_KEY))
		{
			sharedState.put(USERNAME_KEY, username);
		}
		
		/*----------------------------------------------------
		* Create UserPrincipal with user's entry
		*----------------------------------------------------*/
		userPrincipal = new SpiritUserPrincipal(username);

		/*
		 * Create LdapPrincipal with user's entry
		 */
		try
		{
			ldapPrincipal = new SpiritLdapPrincipal(dn);

		}
		catch (InvalidNameException e)
		{
			if (debug)
			{
				if (lgr != null)
				{
					lgr.debug("\t\t[LdapLoginModule] "
									+ "cannot create LdapPrincipal: bad DN");
				}
			}

			throw (LoginException)
				new FailedLoginException("Cannot create LdapPrincipal")
					.initCause(e);
		}

	}

	/**
	 * Returns the Distinguished Name of the user if a search must be
	 * performed.
	 *
	 * @param ctx the LDAP context to search in
	 * @return the Distinguished Name of the user
	 */
	private String findUserDN(LdapContext ctx) throws LoginException
	{
		String userDN = "";

		if (userFilter != null)
		{
			/*
			 * Search the LDAP directory for the user's entry.
			 */
			if (debug)
			{
				if (lgr != null)
				{
					lgr.debug("\t\t[LdapLoginModule] "
									+ ("searching for entry belonging to user: " + username));
				}
			}

			/*
			 * Search entry's DN.
			 */
			try
			{
				/*
				 * Bind as the application user when asserting identity.
				 */
				if (isIdentityAssertion)
				{
					// In identity assertion mode the search binds as the application user, not as
					// the person logging in. reconnect applies the new credentials. Otherwise the
					// context keeps whatever the dotted options put in ldapEnvironment.
					ctx
						.addToEnvironment(
							Context.SECURITY_AUTHENTICATION,
							"simple"); // Simple
					// authentication
					ctx.addToEnvironment(Context.SECURITY_PRINCIPAL, appAuthID);
					ctx.addToEnvironment(
						Context.SECURITY_CREDENTIALS,
						appAuthPassword);

					ctx.reconnect(null);
				}

				// Find the user's entry
				NamingEnumeration results =
					ctx.search(
						"" /* only one search base, so empty */,
						replaceUsernameToken(filterMatcher, userFilter),
						constraints);

				// Only the first match is used. Any further entries that match the filter are
				// ignored.
				if (results.hasMore())
				{
					/*
					 * Store search result.
					 */
					SearchResult entry = (SearchResult) results.next();

					/*
					 * Update the user's DN with what was found in
					 * LDAP.
					 */
					userDN = ((Context) entry.getObject()).getNameInNamespace();

					if (debug)
					{
						if (lgr != null)
						{
							lgr.debug("\t\t[LdapLoginModule] "
											+ ("found entry: " + userDN));
						}
					}

					// No need for more results
					results.close();
				}
				else
				{
					if (debug)
					{
						if (lgr != null)
						{
							lgr.debug("\t\t[LdapLoginModule] " + "user's entry not found");
						}
					}
				}
			}
			catch (NamingException e)
			{
				// Search failed; treated as entry not found

				if(lgr != null) {
					lgr.error(e.getLocalizedMessage(), e);
				}
			}

			/*
			 * Backtrack if the user's entry was not found.
			 */
			if (userDN.equals(""))
			{
				throw new FailedLoginException("Cannot find user's LDAP entry");
			}
		}
		/*
		 * No user filter has been specified - the entry cannot be
		 * searched.
		 */
		else
		{
			if (debug)
			{
				if (lgr != null)
				{
					lgr.debug("\t\t[LdapLoginModule] "
									+ ("cannot search for entry belonging to user: " + username));
				}
			}

			throw new FailedLoginException("Cannot find user's LDAP entry");
		}

		return (userDN);
	}

	/**
	 * If applicable, replaces a pattern with the user name, escaped for
	 * use in an LDAP search filter.
	 *
	 * @param string the original <code>String</code>.
	 * @return a new <code>String</code> if the pattern matched, or the
	 * original <code>String</code> if it did not.
	 */
	private String replaceUsernameToken(Matcher matcher, String string)
	{
		// The username is escaped as a filter value, then quoted for replaceAll. Without
		// quoteReplacement, the backslashes the escape adds would be read as escape marks by
		// replaceAll and lost.
		return (matcher != null)
			? matcher.replaceAll(Matcher.quoteReplacement(escapeFilterValue(username)))
			: string;
	}

	/**
	 * If applicable, replaces a pattern with the user Distinghished
	 * Name(DN), escaped for use in an LDAP search filter.
	 *
	 * @param string the original <code>String</code>.
	 * @param dn User's Distinguished Name
	 * @return a new <code>String</code> if the pattern matched, or the
	 * original <code>String</code> if it did not.
	 */
	private String replaceDNToken(Matcher matcher, String string, String dn)
	{
		return (matcher != null)
			? matcher.replaceAll(Matcher.quoteReplacement(escapeFilterValue(dn)))
			: string;
	}

	/**
	 * Escapes characters that have a special meaning in an LDAP search
	 * filter value.
	 */
	private static String escapeFilterValue(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int idx = 0; idx < value.length(); idx++)
		{
			char c = value.charAt(idx);
			switch (c)
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Retrieves the username from the user.
	 *
	 * @exception LoginException if the callback handler is not
	 * available, or if an IOException or UnsupportedCallbackException
	 * exception occurs.
	 */
	private void getUsername() throws LoginException
	{
		// Any name in sharedState is replaced by the one the callback returns.
		username = (String) sharedState.get(USERNAME_KEY);

		if (callbackHandler == null)
		{
			throw new LoginException(
				"No CallbackHandler available to acquire authentication information from the user");
		}
		else
		{
			/*
			 * Retrieve the user's name through the CallbackHandler.
			 */
			final Callback[] callbacks = new Callback[1];
			// The prompt text comes from key "userName" in the "spirit_security" bundle loaded in
			// initialize().
			callbacks[0] = new NameCallback(rb.getString("userName"));

			try
			{
				// handle fills in the NameCallback. If it cannot handle the callback it throws
				// UnsupportedCallbackException, and that becomes a LoginException naming the
				// callback.
				callbackHandler.handle(callbacks);

				// Success
				username = ((NameCallback) callbacks[0]).getName();

			}
			catch (IOException ioe)
			{
				throw new LoginException(ioe.toString());
			}
			catch (UnsupportedCallbackException uce)
			{
				throw new LoginException("Error: " + uce.getCallback().toString()
						+ " not available to acquire authentication information from the user");
			}
		}
	}

	/**
	 * Cleans the state of this <code>LoginModule</code>.
	 */
	private void cleanState()
	{
		username = null;

		// A close failure is ignored, and ctx is set to null either way, so this method can be
		// called from any state.
		try
		{
			if (ctx != null)
			{
				ctx.close();
			}
		}
		catch (NamingException e)
		{
		}
		ctx = null;
		if (groupPrincipal != null)
		{
			// The set is cleared in place, not replaced. Its members must already be in the
			// Subject before this runs, as commit() does.
			groupPrincipal.clear();
		}
		
	}

	private Set getGroups(String dn) throws NamingException
	{

		Set myGroups = new HashSet();
		
		
		if (isIdentityAssertion)
		{
			// This is the same application-user rebind as in findUserDN. It is repeated because
			// getGroups also runs when no userFilter is set and findUserDN is skipped.
			ctx.addToEnvironment(Context.SECURITY_AUTHENTICATION, "simple"); 
			ctx.addToEnvironment(Context.SECURITY_PRINCIPAL, appAuthID);
			ctx.addToEnvironment(Context.SECURITY_CREDENTIALS, appAuthPassword);

			ctx.reconnect(null);
		}

		
		String searchFilter = replaceDNToken(groupMatcher, groupFilter, dn);
		if (debug)
		{
			if (lgr != null)
				lgr.debug(" Inside getGroups() ::::::: searchFilter"
								+ searchFilter);
		}

		String[] returnAttrs = {
			"cn",
		};

		SearchControls cons = new SearchControls();
		cons.setReturningAttributes(returnAttrs);
		// groupScope must be the number of a SearchControls scope, for example "2" for
		// SUBTREE_SCOPE. Integer.parseInt throws NumberFormatException when the option is missing
		// or not a number.
		cons.setSearchScope(Integer.parseInt(groupScope));
		cons.setReturningObjFlag(true);

		NamingEnumeration ne = ctx.search(groupBaseDN, searchFilter, cons);

		// Collect the group principals
		
		while (ne.hasMore())
		{
			SearchResult sr = (SearchResult) ne.next();

			if (debug)
			{
				if (lgr != null)
					lgr.debug(" sr" + sr.toString());
			}
		

			// Entries without a "cn" attribute are skipped. Only the first cn value is used, and
			// the HashSet keeps one principal per equal name.
			if (sr.getAttributes() != null
					&& sr.getAttributes().get("cn") != null)
			{
				myGroups.add(new SpiritGroupPrincipal(
					(String) sr.getAttributes().get("cn").get(0)));
			}
		}
		
		if (debug)
		{
			if (lgr != null)
				lgr.debug(" myGroups " + myGroups);
		}
		return myGroups;
		
	}

}
