/*
 * Holds a user's name and e-mail address, fixed once constructed.
 */
package objects;

public class User {
	private String name;
	private String email;

	public User(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName(){
		return this.name;
	}

	public String getEmail(){
		return this.email;
	}
}
