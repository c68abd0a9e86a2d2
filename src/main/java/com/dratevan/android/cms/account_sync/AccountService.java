/*
 * The service creates one authenticator when it starts and returns that authenticator's binder to
 * whoever binds. getAccount builds the account from a fixed name and the public type, so no lookup
 * is needed. The authenticator answers addAccount and confirmCredentials with null. It throws
 * UnsupportedOperationException for property editing, auth tokens and their labels, credential
 * updates and feature checks.
 */
package com.dratevan.android.cms.account_sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dratevan.android.component.logging.DratevanLogger;

/**
 * Hosts the authenticator of the local sync account that SyncUtils creates; the account has no
 * credentials, it only carries the sync adapter.
 */
public class AccountService extends Service {

	public static final String ACCOUNT_TYPE = "com.dratevan.android.broadcast.inscape.account";
	private static final String ACCOUNT_NAME = "CMS Sync";

	private Authenticator authenticator;

	/**
	 * Each call makes a new object, but Account equality compares name and type, so instances from
	 * separate calls compare equal.
	 */
	public static Account getAccount() {
		return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
	}

	@Override
	public void onCreate() {
		DratevanLogger.debug("AccountService created");
		authenticator = new Authenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// authenticator is set in onCreate, which the platform runs before any onBind.
		return authenticator.getIBinder();
	}

	private static class Authenticator extends AbstractAccountAuthenticator {

		Authenticator(Context context) {
			super(context);
		}

		@Override
		public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
				String[] requiredFeatures, Bundle options) throws NetworkErrorException {
			// No result bundle is returned, and no account is created here.
			return null;
		}

		@Override
		public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
				throws NetworkErrorException {
			return null;
		}

		@Override
		public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
				Bundle options) throws NetworkErrorException {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getAuthTokenLabel(String authTokenType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
				Bundle options) throws NetworkErrorException {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
				throws NetworkErrorException {
			throw new UnsupportedOperationException();
		}
	}
}
