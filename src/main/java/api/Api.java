package api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;
import client.BaseClient;
import client.ClientSettings;
import client.ServiceAccessor;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.Feature;
import listeners.ConnectionListener;
import listeners.FailureListener;
import markers.AccessMarker;

import java.util.Set;

// An API: its name and the builder of its clients.
public final class Api<O extends Api.ApiOptions> {
	
	public final ClientBuilder<?, O> clientBuilder;
	public final String name;

	public interface AnyClient {}

	/**
	 * Base of the client builders.
	 *
	 * @param <C> The concrete client type.
	 * @param <O> The API settings type.
	 */
	public static abstract class BaseClientBuilder<C extends AnyClient, O> {
		
	}

	/**
	 * A key for a client with an {@link AnyClient} type.
	 */
	public static class ClientKey<C extends AnyClient> {
		
	}
	
	/**
	 * Concrete builders must override buildClient; otherwise both build methods throw.
	 */
	public abstract static class ClientBuilder<T extends Client, O> extends BaseClientBuilder<T, O> {
		
		/**
		 * @deprecated Use buildClient.
		 */
		@Deprecated
		public T buildClientLegacy(Context context, Looper looper, ClientSettings clientSettings, O options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
			// Forwards to buildClient, so overriding buildClient alone is enough for both entry
			// points.
			return this.buildClient(context, looper, clientSettings, options, callbacks, failedListener);
		}

		/**
		 * Builds a client implementation; concrete builders must override it.
		 */
		public T buildClient(Context context, Looper looper, ClientSettings clientSettings, O options, ConnectionListener callbacks, FailureListener failedListener) {
			// This default always throws, so an API whose builder lacks an override fails when its
			// client is first built.
			throw new UnsupportedOperationException("buildClient must be implemented");
		}
	}

	/**
	 * A client for a specific API.
	 */
	public interface Client extends AnyClient  {
		public boolean c();
		
		public String g();

		void disconnect(String reason);

		void addConnectionProgressListener(BaseClient.ProgressCallbacks callbacks);

		public void getRemoteService(ServiceAccessor service, Set<Scope> scopes);

		public boolean j();

		boolean isConnected();

		boolean isConnecting();

		Set<Scope> getScopes();

	  void addConnectionFailedListener(BaseClient.FailureCallbacks callbacks);

	  int getMinApkVersion();

	  String h();

	  Feature[] getAvailableFeatures();
	}

	/**
	 * Interface for the settings for your API.
	 */
	public interface ApiOptions {
		/**
		 * Interface fields are implicitly static and final: one NoOptions instance shared by every
		 * implementer.
		 */
		NoOptions a = new NoOptions(null);

		/**
		 * Options of an API that takes none.
		 */
		public final class NoOptions implements ApiOptions {
			public NoOptions() {}

			/**
			 * The marker argument is ignored; this gives the same options as the no-argument
			 * constructor.
			 */
			public NoOptions(AccessMarker marker) {}
		}

		/**
		 * Options that provide an account.
		 */
		public interface HasAccountOptions extends ApiOptions {
			public Account getAccount();
		}

		/**
		 * Options that provide a Google sign-in account.
		 */
		public interface HasGoogleSignInAccountOptions extends ApiOptions {
			
			public GoogleSignInAccount getGoogleSignInAccount();
		}
	}

	/**
	 * Key of a {@link Client}.
	 */
	public static final class StandardClientKey<C extends Client> extends ClientKey<C> {
		
	}

	/**
	 * Constructs an API from its name, client builder and client key.
	 */
	public <C extends Client> Api(String name, ClientBuilder<C, O> clientBuilder, StandardClientKey<C> key) {
		this.name = name;
		this.clientBuilder = clientBuilder;
	}

}
